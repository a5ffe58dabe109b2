/*
 * Holds one decoded app configuration and serves it through typed getters that fall back to
 * built-in defaults. getInstance(String) decrypts the given text with SecurityUtils.desDecrypt,
 * parses the JSON into a MizheConfig, and keeps the result as a process-wide singleton. Called
 * with no argument, it reuses the current instance, or builds one from the string stored under the
 * preference key "mizhe_pref_config", or from an embedded encrypted string. If decryption or
 * parsing throws, config stays null and each getter takes its no-config branch. reset() drops the
 * instance so the next call rebuilds it, and three setters change the shared config in memory
 * only.
 */
package com.valsaro.mizhe.config;

import android.text.TextUtils;

import com.valsaro.android.nuwa.Hack;
import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.AdsMap;
import com.valsaro.mizhe.model.BottomPoint;
import com.valsaro.mizhe.model.FreeShipTab;
import com.valsaro.mizhe.model.HomeTab;
import com.valsaro.mizhe.model.MartShowTab;
import com.valsaro.mizhe.model.MizheRegex;
import com.valsaro.mizhe.model.TabIcon;
import com.valsaro.mizhe.model.TenShopTab;
import com.valsaro.mizhe.model.TuanTab;
import com.valsaro.mizhe.module.pintuan.model.FightTab;
import com.valsaro.mizhe.net.AbTest;
import com.valsaro.mizhe.net.https.HttpsGate;
import com.valsaro.mizhe.user.UserSession;
import com.valsaro.mizhe.utils.Consts;
import com.valsaro.mizhe.utils.JsonUtils;
import com.valsaro.mizhe.utils.LogUtils;
import com.valsaro.mizhe.utils.MizheUtils;
import com.valsaro.mizhe.utils.NetworkUtils;
import com.valsaro.mizhe.utils.ObjectUtils;
import com.valsaro.mizhe.utils.PreferenceUtils;
import com.valsaro.mizhe.utils.SecurityUtils;
import com.umeng.analytics.MobclickAgent;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.regex.Pattern;

/**
 * Built only through the static factories, so the one live object sits in instance. Only the
 * factories and reset are synchronized; getters and setters read and write config without any
 * lock.
 */
public final class ConfigManager {
   /**
    * Replaced whenever getInstance receives a non-empty string, and cleared by reset(); otherwise
    * it keeps the same object across calls.
    */
   private static ConfigManager instance;
   /**
    * Null when the constructor caught an exception; every getter checks it first and then picks
    * its fallback or the configured field.
    */
   private MizheConfig config;

   /**
    * Delegates with a null string, so it never replaces an existing instance; it only builds one
    * when the slot is empty.
    */
   public static synchronized ConfigManager getInstance() {
      return getInstance((String)null);
   }

   /**
    * Behaves exactly like getInstance(); both pass null to the one-argument factory.
    */
   public static synchronized ConfigManager getSharedInstance() {
      return getInstance((String)null);
   }

   /**
    * A non-empty encryptedConfig always builds a fresh instance that replaces the old one, even if
    * it fails to decrypt and leaves config null. Code that kept a reference to the earlier
    * instance goes on reading the earlier config. A null or empty argument only fills the slot
    * when it is empty.
    */
   public static synchronized ConfigManager getInstance(String encryptedConfig) {
      if(!TextUtils.isEmpty(encryptedConfig)) {
         instance = new ConfigManager(encryptedConfig);
      }

      // Lazy path, reached on first use or after reset(). The stored preference string wins, and
      // the embedded string is used only when the preference is missing or empty.
      if(instance == null) {
         // The default "" makes a missing key fall through to the embedded string below, because
         // TextUtils.isEmpty treats it like an absent value.
         String storedConfig = PreferenceUtils.getString(MizheApplication.getApp(), "mizhe_pref_config", "");
         if(TextUtils.isEmpty(storedConfig)) {
            // Encrypted configuration shipped inside the app. It lets the first launch still parse
            // a full config before any stored copy exists.
            storedConfig = "tPz6jrv9owHsDOz+4pWYWpdRvHtB+JdN0Ea8x28wmvWGXD5T1M/FqTjyNOhmnB+TgNKUi6o2dGl8\nnFE7v6JWGUk/RBf0YjSWruwutUpP3+/VZFOIyZR/NIc8S7fpMfOmDxHWk4ND2M01yW10tdHjXqex\nLooI8ghd0dV35xzot+FKT+jFdhYUZVyqQH+aSOGYnOuNKa7mK8lI4G4iUZm9z+xoTQ4hVTugOjO2\nxN/g8vHPiPncLmwe2uTNkg9WPpAHaJ0uzlW5m5o/6EhQBXVKWSLf56dqEkuDcXFerjxwFQLTm80o\nsDm04dXo0XoQ2mHGbpdmm6izM+HWi1kLocw31ZMd/riIKESc/R+Z6nMuHIThhj4A1O0+Fv7lUeHo\nj3TLaQw1aepBqQRwQl43L6brQW/gfV3ex71v68dp0l51S0sB5dsmGrCyLXOKZr5HOf7fr8ray+2K\ndPTaI5+e8aAJH15iLUxf8tsYVJnSxZ+5M89PNYxrVV8xNGVPQXAMhRITL/3prrCNffuHbltQ2ps9\n7SNNd9VR+j7JQxXA4uSsw3JjU4/8ZWu9cHgEP5SgroUdnl13SloGE4xOQG1kzt8iMPOdm4Ugzn1W\n5Vq6Aiw2AN6QGf8JiOchIttTNxT6g/aQaskGp646ujFGDzVLazdu3ZOgyK2QBdfyIt/np2oSS4No\n29v0XLfUh6iHlYzn2HUJt8mqooFn3ceI1Dsi6etqanHJyU+j2grmUkh6xUVu2ScqHxtVeE6dGfjc\nEd5ezur62+fy1gLgVrY4bGlL7ca6x2DX+2bMtk6lPmd4Ac4B4uOXSB6dATFVndwVh0EXJy+4sk3m\nnZfgDJOE/TkkaPyI3dk2V9rfGUirEHyB2CRyflpXJ2VPqEIdLjNe8FP5y2zQvgzDIvdolOo1w2MC\nV4aIe7C8OTyTdlcKUM5wQCaIBLfa+MKa/mji7Q/GyB+pe1FSb4ztYMkWoppt3PuorRvjxzoNfTzb\nHCFsjdtB5jLLQ381w2MCV4aIe7C8OTyTdlcKq+9arf7CLhY4wcxI6xoqnV24mVd98xcQ9jsuAEWG\n456a6cuCLkEDWMnAYRzecZXtMAvb1KQ9cNSA44+lUqml+zjBzEjrGiqdXbiZV33zFxD2Oy4ARYbj\nnplyHTGRCPzYirY1AgGcap8nf5rwsKW4ZCXfARB9NKRYr1SCOoo8fs/Lod8tD0eggbHXQvvXhcvH\nOerbl055/EVSiU5xZ37KR4c+w/fJ6q8l9jsuAEWG457D24wjX2Ga/RgO67oRgmcUcYgTrhxD/JJr\neTynVSEpt3U5nKNtsBfr4u5sY7lZFhUuZzVy8EkvjDbusyoh1QMxdTmco22wF+vi7mxjuVkWFS5n\nNXLwSS+M7V7fdnPQPm4nf5rwsKW4ZHzcexQdQIrBOtUTK47+SL2glm9rUDxONzAL29SkPXDUlaU2\nuxEW1mkuZzVy8EkvjO1e33Zz0D5ukZPTwMhw/zLhpPvAURKouDrVEyuO/ki9oJZva1A8TjewvDk8\nk3ZXCqvvWq3+wi4WOMHMSOsaKp1XzHIexiHhCDEYdHocTFXY4aT7wFESqLg61RMrjv5IvaCWb2tQ\nPE43MAvb1KQ9cNSr4XveTd//SWoY7NxkBD5KJ3+a8LCluGT3VYDA1++G9WoY7NxkBD5KkZPTwMhw\n/zKO4XNLWUh63LTk1JLTP5YlP3DatVciOoI6DX082xwhbDQvQ8+yqruOt81sRRi/Qhv7dQRl1Djq\nfLC8OTyTdlcK1JnKYhmnQNEYMqlhFE+oI4Oh7oJ5t5XgQMxoTduz4Ue5pk3xpBDwQP+DGcc166vm\nEn1tHIFs402NrcvRWmTfBBIfx9gmVSsDIFqi6Xt+xmKgT0gaVCDzoaYC7pQam9FNkZPTwMhw/zJV\nej240fPO4oqlspfJKeOvcGnqTRygLqqKvUD//7VoGwqT9im3O9maME5J+1hnZ1zsTD1POSP/To5v\nB5lqZGZUf4Ee82xJpvV1OZyjbbAX61f4RVF5CsGGKn950RiqUuDNOvw7hpI4nTnbTQOCS/0qOKBc\nnbnWb+fjcO0NHH5eXxOddKJX0x21ViGdmf+FjOV+O6ZWfrE8w5nxpZnmi3Bi7YHKRtoG1FEflS2c\nVP0I98TOxczLMi1i1CprxrVlPPo0dV0LNuQe6fghNyQf57/Cp96EIkyS75nE4tseoTf6Z0onHPMk\nasPqUootaY+SnbHxXlTHCVaatCV+JkHhIvmmb1zkeKVE/NSTpKAOT9CkCxclvAzxuSfMdyQEPizv\na38tCBXLfMydx06kmaHPWgrddqbOMLSvFxEslqYWExaDj6eYw+hXnVGMCa4uXqIZTQoYgDWDvKw1\nGvZeKmsKEbkCCa4uXqIZTQrVGVX6G9WOH6pw7bh0piJuZKWEBBXAGdf7dQRl1DjqfLC8OTyTdlcK\n8VoLj2HcW5blMMjo5x8/lGAPtWjNZonuGzpqK4bIqH+/q9RlXmRdA0M47M6rWyItvfZ/j99z7oKr\ncPseGmfGFfxnI+5jPFiV9XPeK7aL5YPupfyCAAQ7v9PGCL2Vmk8kZNncxbK/Sav8ZyPuYzxYlfVz\n3iu2i+WDHXTf7BoT3FbUSBn/FcQGeBzwfm5iYY2DUOGzw3EDQKUtAOrwXvITB4s4drp7PLXbUW0X\n19iWFQaUQr8qiji3QsFmr4x8QudcEVTogvS+a/iKgX/3ofDalyZRhviaXnYnngR7sOuZAmD6+6Lw\nnD7ZEIfWcIk10jGaG+3jRlc78PVTYeFpSWvN2zS9eUjTaTQ1dtC0VYgdTdGTEFrtCt/1v9jB5nud\nEkw1TDGy+oSKyePglr29xNgCKwtptCChCWg3An2ztp0uegRiv8soYxQFpMPTX8rlfX70LUN35LTc\nym6+VS0uzobRBI3Ujt7nS/cVAeEEwTjROnYOj0mmyzP5s9MfUhcMfMKNijPTnqxz3tp91+S6SUVr\nJXcoZWKdP9rX0opQ27iezYS0IbJhhl3RY0oNB7B27G+ZFdODJVA/rvrYCKPtIggi9QIUf9qF09rH\nupnhSO5V8tmIuErjnBGT0OhphabQ+zcF7JmS4cubNEqObweZamRmVOvfONOHsh2nyvL0P0yQa64f\nX1NPn2M8IJKsOsu0WbhuyaUtlE8IREZhwvx+0k7vsEdN7DP/BKgO5oS8C9jVPk7EYYRNBw7dhUjc\nmiwmKmQJmSaXtebO/tjuc3cMdxjycaiSBZhyxCtw29hT5H3h38TatFzLcb1zm/ToKwFZ3+eB2KHM\nyXWEc3LgwrTPzNFZKgcLCNx2Bj8NUhgVYFJIKa4JW3kkbo3cwUbqiazOIr7KR2mPw4K4PxIFNnCx\nlPirhtuEmsOUdInFJfTuy+2PyvpzfaEJKXx7onA+qfzxxm/r+LbUr+7AVUXZujlyGKFIJosSLZl/\nqP70q3kgYL77HQ/S0Pc4e4WizcIJTQA3zJOlP/ycV+/4Wu27qJTZ1gPXzpC8EApieMlpAtbvBHfU\nPGFEceQNlVqltpmcV6OJxIUtizh2uns8tdsHeMBdZLQMpT9OM1sRI+NKDOBTZ6gP2VU86FvBepd5\n2WM1p81Ik6qrEelr0gEoyySbjDB/LBVtvcsaa5I/KWCM5hK2BECZXT4pAL8BTAJ71GEXcrWgf9g8\nWmxnnksBca+YBXsRoX79PcbctUQ3ZfBZ9yMlYVObRcEak37dS+f5dELh6v4qQkQl3xO7WMc3SNWF\nr2qKNesPnrePkLZWPcxZuL7v3bNL7ELoBBsS6RPOIf0Dq494tcB6ZKWEBBXAGdf0ZY14QZxMs/Os\nD9OAhXnr/A+vfNyRTosoOtdf8YL9QjLPVlZBxCFD2YAtL6Mn8hgrq8C6iPLsYdJr5wqbNXiYRuqJ\nrM4ivspHaY/Dgrg/EgU2cLGU+KuG24Saw5R0icUl9O7L7Y/K+nN9oQkpfHuif8qwXyPvXdeh0T9N\nJ3LX8dK23wbK96fZShoMKK32PFCZ8s5abj6egjj1K/XNoc70mslRWV7ZPBNblQu+JTNwG3yiZM6A\n/YutsqZgbSAhg3GM3h3BXkLfmoUpTIdjy4JhKQC/AUwCe9RhF3K1oH/YPFpsZ55LAXGvYQ7hAmDN\nilN5p2nP2U5VUggNdZr8X1sFNEh6y1LkgAZa1V05meHchS61Mskk2lowvfTqh4YOLqbKmRCJrCNk\nofrFy6PVM6vCtq+XRW3e71lQ4bPDcQNApXYx9uQg5br4iO8xc42AbuTpgI17tmZ1SsQibR5iQLXZ\n2bo5chihSCaLEi2Zf6j+9FLQWMbEKO6EfoN00/ilQ8hfh/tYwdvT4iF7Ub0AXEeE2ATVrUPPvzGV\nup/Qc/ealEN2z6QmJaO3hbo6nfTUdBRNHFqhumcF4mdDLBkz3aWkCJlTNIQJnx9hKKxltyEjwLXO\nv/imWNkXKaFGXmGUfbO046L4l4rlrw5NL3xSg0JQSQBbA6WlKDNVgRlVcCiz8SX07svtj8r64AYh\nOugB61htGbrujkX0+dbEMLlD+CY9q5agEPI1jX3eZ2tH0pvluPXqrRrWo+0DQqpF8/ESKJJ57k9i\n7+atV2/DSekjjSd/Y7yb+h6sJjuMdxTd+6yHLrcanz8GsuVnWfRVg9kUKM1APrswbeBQJ9wguyf9\nTiuXRNoYU53TxfzS0Pc4e4WizcIJTQA3zJOlxlq1yLsPi5OEAkCowzeW2C4W9Dral5sIiPgBq/ji\nMWChD6srrChGhtuEmsOUdInFJfTuy+2PyvqjjXdlCGLQBZa7eXJPrrU4xlq1yLsPi5MKxPmmeAoi\neX1G8yrqJhpNzJR4b5yoVfGXOmpZci/9GGTiY+MmwXgf50wxxy6bbWlrYWygz6NX+nbqovY9nS1D\nlZ9h8yYp+Gus4shruqIe9ERx5A2VWqW2uprHG6OQJ1VdtT2hjnd1td2Tj89AheAFFNUIn69jwkFl\nvyqq7h1gSjgpvZFvP4a8oFRGM4GgKzCNxd9LQuGV+bhtHJDslny/UhgVYFJIKa6p/4Se+rWimufr\nZM7iYBtgEnd47bkAU8IvHShIVdOIym5A0iZcrqzq1X4c+2y2esMpAL8BTAJ71FWQzrDtN8pjZlLK\nQDazVe1XR5Tcwn9mDVPYOV4G0s/8eqQZ57Y2ULXLiN6DI/VVgRF3tVcfa6Fpv/VkKQjev3sa78TX\nggVwTpgxKJYVViFfJIFbhLmNIr3d5WOVsj3VAk/LWavbiGz+6f+ekaVYF2je3HBni5uInTDcbDPQ\noO6RGhnHoAqNtdSovuykv9EANNGc/s3x9ce8HA3xO4x6G68QaW0bYDmwU4AcVJuM4h5t7XMMFvO2\nvOiIWPldOFHYj5c6allyL/0YZOJj4ybBeB/nTDHHLpttaeL5rATcyDXBbmcOL7vlv75lOerH3u+U\nDexAWp8d8PKIjm8HmWpkZlRcoQCz2IJyMZ+6ODkZS2G2tTo7gQJXNHPJ8G5Y3dSpqXG+5bHCEQ/c\n9PLckiB7Z3mzmsIWs0Vpy0FcRMOCWWNoZ1ZVdf9Qx3uNshl2UU4BpdcwyhyDMgIG2LS0Nq4zDkNk\nnDbprFe+vXCxg0lnmYc824Saw5R0icUl9O7L7Y/K+qONd2UIYtAFlrt5ck+utTjGWrXIuw+Lk49W\nT8t/gmuWvUNYKv+77n0bN/VhiNhK4/hO4ohCSBCm6Qb73AnHvPDnLxQfLFx/LlIYFWBSSCmuqf+E\nnvq1opoorGjp+0Vz8NXjCLrVpqxBGk7BZpQEKyT9A6uPeLXAemSlhAQVwBnX8QOfptHxKl04QE1s\nUnAm/F2hSf8OrWzUWyCKKlu6DQRNa9fHq8o9k+jvO/s0TUvcb2t2fD0a4H0LkrLxiqmv2233avjs\n3PMr7lnIPpPghLfoOMBR4gNs0K6fmLbZwl9cPqs8n8RdNhDEx7IiHaJxKnsc8iI4X8lsrlQthrdD\nQvxjLgtcbzMWgYXS9vz7N80w9mQVUv98Vh0JjL2vBDk1kNp2xgm3iSGIV1/GbExlUwvbhJrDlHSJ\nxSX07svtj8r6o413ZQhi0AWWu3lyT661OBxBXbEnJ23/bj/snnHXbDjUmebvNDHpUA0dVtwr79Y2\n+5qARGeZnQSnjyA8rAbQWOnwUI75BvYaOyHxsRaF3jBGsSNYhWi16PI2ZXfxcpKC3JtRoRR7VP1Y\nMpty4kcLj7j5orqLSm/cZ5buLOvRbq+OjHWAV8mD4ZeH1A6opxeDhKSeo/QRK+ZJtE5uzecA4J4H\nHWOAW7WJKq3YWV1+5pz3y61VGMNVbM231FbgV2Am6ITpxQhJJJdeTS/G/FldoaUIQwW2zD/RDocp\necttntxekBbJsvE1qB8DCpE2D+cVSO/VUkBOoiK+QFxC0VGNJ4EEHqF6gcVTRbIIbMGzhOuWMxzk\ni6zq6GYxSyvqcqW3UZHhoBDcfkYuxPQgbWi0gorX15eGG4LjWDHvc3YlKe5zA2Bxwp78j/NW/vp/\nyxZ96Ja+yrov1sBt1rK3lIT5I4N4+PMiTGAzYDzMzOcxssdFsghswbOE6zDcbDPQoO6R5lxyTyYt\n5/QKdwyG5Zq2Ri+U2IvvNQoHEZqAeS3n+08wpiVkilGlHXGS9sxr5wmccy4iPdN7kzHkiNrTQohK\neET/hpvZG7VOW/xeV5WyUIOF9eDXnjzUJ1JXq+hEMtQWWiiU0C1hBD8cv6AKlxBUPUTJHrJavCsn\nnjWyhQxgxfp9rKUyMClcnX5O/4NnkB9zaJ0uzlW5m5qObweZamRmVKrFPXz/K1WtZO61nSOMIi0v\n15M5L5Z9Uv8CfxhGZqhrrY6AUuYaXOmIys2fCFuB7u4/iDOmHWfsleERIunSZXaLOHa6ezy12w9r\n4VcE6EYs5aIpffIC1DTv3SzDa8c6aGSlhAQVwBnX+3UEZdQ46nwKdwyG5Zq2RlDtCceURRggi+b/\nZTMsXRxHAzVzBL7ISu7FDnjXwCGns0a2NTI48nP+mgKoeP6HXkLESdOYJKf4C+tbxt9ynVFg9a/z\nq++w1nQBPIT4yqIvMNxsM9Cg7pHysvB061Bbi6ehMubxEUpmWBQhb+R5wT3+KaMqD8Wj+dhMKavf\nfWDN1EBf3USqKeiTXqsRo9lhoP7jlkZsAn4NxN3Hp8/c8eGnPx3B/FkpDGlIR0Lw7BHg2tHpFnyL\nHMUnCCggeN1zcri2MFHf017p909d97ANbZox19FUD/3tnSoKA1oMyJMQ9Q4Tw+6xDMOab7m6TjQk\nAO2KkaoxwyEgMNxsM9Cg7pHysvB061Bbi6ehMubxEUpmWBQhb+R5wT3NiT4ELHy9jCNCIVdterpw\nmIbm6+iX/STP15o24NH//sJ0YpoJ56iFRzC90Tdxjrm7qJTZ1gPXzqdQlq7mSXUC3TNGs21UYaTT\nxzm3Wpqd/p5LdqLlsWjuCW+RKomBDaR88zC6EH2O1JASlSrOyyKtIoFk5dC3Mf+eOVbQcMzPdp77\nldMHF/RQcvFQpd2/Wu5On8nYDSKl7/DMLJ6LFsrq3H+bYrIvk/UZr2ARuVLJm45vB5lqZGZUmY4n\n8jnsTm7DbTkU+q2cI6T7ySca60Q1z+mKQKh1+iLNqpPqe/9wbBbqcPpcEXvN3fRzuL93LnDFuURK\nBE1xXudksnp86JG0zVoViNpGDLm5TrAi4l4AGEgitjCGyUmkKk5xSGeJCxLhXQI0rSt1qKVmXR9j\nxfpeUHHw+tC8/9nUmpglpgw75FA0yTLBgo2rwW+VLU786EZUVk6N6BX+UgKBAh9Z6b3CYcyF/zRS\n2Nq8OytclBeGpWzi7q95f8TYJNjP8jNcHlcP6Nioavt0bkx3ucMCWl0Pu+aDcqLzeqPfvfX8yvV5\nHiJ2QPideuJWR1lgtTqe1Sc7dxA3TFFZAwSd8cQQYd/hiO00RIeEhDrIpBtmfsNBlVojgUwELh84\nGo+siTkeB04mJ9Xk4l4TfYnLxRAEhjyNnbHeCPAFQJjTleUauKwFiKRgqjJ7xrIotUP5F7AoZCi4\naCW3zlvjOGHK3RLEQsg0\n";
         }

         // The constructor swallows its own failures, so instance is non-null after this line even
         // when the config inside it is null.
         instance = new ConfigManager(storedConfig);
      }

      return instance;
   }

   /**
    * Clears only the in-memory singleton and leaves the stored preference alone. The next
    * getInstance() decrypts and parses again and picks up whatever string is stored at that
    * moment.
    */
   public static synchronized void reset() {
      instance = null;
   }

   /**
    * Decryption and JSON parsing run as one expression. An exception from either stage is logged
    * under the tag "ConfigManager" and leaves config null instead of reaching the caller.
    */
   private ConfigManager(String encryptedConfig) {
      try {
         this.config = JsonUtils.fromJson(SecurityUtils.desDecrypt(encryptedConfig), MizheConfig.class);
      } catch (Exception e) {
         LogUtils.logThrowable("ConfigManager", e);
         // Never runs; only keeps a reference to Hack
         if (Boolean.FALSE) {
            System.out.println(Hack.class);
         }
         // Config is still null here because the assignment never completed; the return only skips
         // the block that follows.
         return;
      }

      // Never runs; only keeps a reference to Hack
      if (Boolean.FALSE) {
         System.out.println(Hack.class);
      }
   }

   /**
    * Falls back to "client" when there is no config or the field is null or empty.
    * TextUtils.isEmpty handles both cases the same way, and most string getters below follow this
    * rule.
    */
   public final String getCallTaobaoMethod() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mCallTaobaoMethod)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "client";
      } else {
         result = this.config.mCallTaobaoMethod;
      }

      return result;
   }

   /**
    * Uses the configured URL when it is non-empty, otherwise the built-in page. For a signed-in
    * user, either choice goes through MizheUtils.buildTrustUrl; a signed-out user gets the raw
    * URL. For example, a signed-in user with no config receives buildTrustUrl applied to the
    * default check-in page.
    */
   public final String getCheckinUrl() {
      String defaultUrl = "http://h5.m.shop.example/app/check-in.html";
      // Session state is read once per call, so two calls can return different URLs if the user
      // signs in or out between them. Caching the result across a login change would keep the
      // wrong form.
      boolean loggedIn = UserSession.isLoggedIn();
      String result;
      if(this.config != null && !TextUtils.isEmpty(this.config.mCheckinUrl)) {
         if(loggedIn) {
            result = MizheUtils.buildTrustUrl(this.config.mCheckinUrl);
         } else {
            result = this.config.mCheckinUrl;
         }
      } else {
         result = defaultUrl;
         if(loggedIn) {
            result = MizheUtils.buildTrustUrl(defaultUrl);
         }
      }

      return result;
   }

   /**
    * Same null-or-empty fallback rule as getCallTaobaoMethod, with a fixed mobile page URL as the
    * default.
    */
   public final String getMyTaobaoUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.myTaobao)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.m.taobao.com/awp/mtb/mtb.htm#!/awp/mtb/mtb.htm";
      } else {
         result = this.config.myTaobao;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed cart page URL; a configured value is returned unchanged.
    */
   public final String getMyTaobaoCartUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.myTaobaoCart)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.m.taobao.com/awp/base/bag.htm#!/awp/base/bag.htm";
      } else {
         result = this.config.myTaobaoCart;
      }

      return result;
   }

   /**
    * Returns true when no config was parsed. With a config, the parsed boolean is returned as is,
    * so a field absent from the JSON gives whatever MizheConfig holds for it.
    */
   public final boolean isH5Rebate() {
      boolean result;
      if(this.config != null) {
         result = this.config.mH5Rebate;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Only the exact value 1 counts as enabled, so 0, 2 or negative values return false. A missing
    * config returns true.
    */
   public final boolean isSplashFirstShow() {
      boolean result;
      if(this.config == null) {
         result = true;
      } else if(this.config.mSplashFirstShow == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns the pattern as text, not as a compiled Pattern, so compiling it is left to the
    * caller. The default is an alternation of three branches: two match links ending in .apk on
    * listed hosts, and the third matches a download page whose query names a package.
    */
   public final String getAppDownloadPattern() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mAppDl)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "((http|https)://(.*)taobao(.*)(andriod|android)(.*)\\.apk$)|((http|https)://(m|www|dl)\\.(mall|shop|media)\\.example(.*)\\.apk$)|(http|https):\\/\\/a\\.app\\.qq\\.com\\/(.*)pkgname=com.husor.mizhe(.*)";
      } else {
         result = this.config.mAppDl;
      }

      return result;
   }

   /**
    * User-Agent text. The default ends with a "shop_client/1.0" token appended after a desktop
    * browser signature; a configured value replaces it whole.
    */
   public final String getMallUa() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mallUa)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "Mozilla/5.0 (Macintosh; Intel Mac OS X 10_8_4) AppleWebKit/536.30.1 (KHTML, like Gecko) Version/6.0.5 Safari/536.30.1 shop_client/1.0";
      } else {
         result = this.config.mallUa;
      }

      return result;
   }

   /**
    * Configured id, or a built-in fallback id when the field is null or empty.
    */
   public final String getSaPid() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.saPid)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "YOUR_SA_PID";
      } else {
         result = this.config.saPid;
      }

      return result;
   }

   /**
    * The fallback here is the string "0", so a caller cannot tell an id configured as "0" from no
    * id at all.
    */
   public final String getS8Pid() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.s8Pid)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "0";
      } else {
         result = this.config.s8Pid;
      }

      return result;
   }

   /**
    * Falls back to "smartAd" on a null or empty field or a missing config.
    */
   public final String getTaobaoAd() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.taobaoAd)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "smartAd";
      } else {
         result = this.config.taobaoAd;
      }

      return result;
   }

   /**
    * Defaults to false without a config; otherwise the parsed boolean is returned.
    */
   public final boolean isTdjChangeUa() {
      boolean result;
      if(this.config != null) {
         result = this.config.mTdjChangeUa;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Configured id, or a built-in fallback id when the field is null or empty.
    */
   public final String getMmPid() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mmPid)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "YOUR_MM_PID";
      } else {
         result = this.config.mmPid;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed help page URL.
    */
   public final String getContactUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.urlContact)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.shop.example/help/contact.html";
      } else {
         result = this.config.urlContact;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed help-navigation page URL.
    */
   public final String getHelpCenterUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.urlHelpCenter)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.shop.example/help/qa-nav.html";
      } else {
         result = this.config.urlHelpCenter;
      }

      return result;
   }

   /**
    * The default is wrapped in .* on both sides, so it works with Matcher.matches() against a
    * whole URL as well as with find().
    */
   public final String getLive800Regex() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mLive800CachedReg)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = ".*(live800|/live800/chatClient/chatbox\\.jsp\\?|/live/chatClient/|/help/kfzx|/help/myService|/help/contact|/help/order-consult|chat\\.mall\\.example/live|api\\.mall\\.example).*";
      } else {
         result = this.config.mLive800CachedReg;
      }

      return result;
   }

   /**
    * The URL holds a %s slot that callers must fill with an item id. For example, String.format on
    * the default with "123" ends in "/i123.htm".
    */
   public final String getTaobaoProductDetailUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mTaobaoProductDetailUrl)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://a.m.taobao.com/i%s.htm";
      } else {
         result = this.config.mTaobaoProductDetailUrl;
      }

      return result;
   }

   /**
    * Each MizheRegex pairs a pattern with the capture group that holds an item id. The default
    * list is built fresh on every call, so changing it affects only that caller. The configured
    * list is returned as the shared object.
    */
   public final List<MizheRegex> getMizheRegexList() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mReList)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List regexList;
      if(useDefault) {
         MizheRegex regex = new MizheRegex();
         MizheRegex regex1 = new MizheRegex();
         MizheRegex regex2 = new MizheRegex();
         MizheRegex regex3 = new MizheRegex();
         MizheRegex regex4 = new MizheRegex();
         MizheRegex regex5 = new MizheRegex();
         MizheRegex regex6 = new MizheRegex();
         // Example: a mobile link ending in "/i12345.htm" on either listed host matches, and group
         // 2 (the digits after "i") yields 12345.
         regex.reg = "m\\.(tmall|taobao)\\.com\\/i([0-9]+)\\.htm";
         regex1.reg = "(ju)\\.(taobao)\\.com.*?id=([0-9]+)";
         regex2.reg = "(item|spu|detail)\\.(taobao|tmall|taohua|lp\\.taobao)\\.com.*?item.*?id=([0-9]+).*?&tracelog=jubuy";
         regex3.reg = "(tuan|item|spu|detail|meal|wt|trip|chaoshi|m)\\.(taobao|tmall|taohua|.*?\\.taobao)\\.com.*?(dtapp|item|product_detail|[^(_|r|l)]detail\\.htm).*?[^(s|un|u|k|t|v)]id=([0-9]+)";
         regex4.reg = "miao\\.(taobao|tmall|taohua|.*?\\.taobao)\\.com\\/([0-9]+)\\.htm";
         regex5.reg = "(item|detail|meal|chaoshi)\\.(taobao|tmall|taohua|.*?\\.taobao)\\.com.*?meal_?detail\\.htm.*?item_num_id=([0-9]+)";
         // Accepts a bare string of 5 to 15 digits. Its group is 0, the whole match, so the input
         // "1234567" returns itself.
         regex6.reg = "^([0-9]{5,15})$";
         // Group indexes count each pattern's parenthesized groups from the left, so editing a
         // pattern's parentheses means changing its index too. In regex3, for example, the id is
         // the fourth group, after the subdomain, domain and path groups.
         regex.group = 2;
         regex1.group = 3;
         regex2.group = 3;
         regex3.group = 4;
         regex4.group = 2;
         regex5.group = 3;
         regex6.group = 0;
         // Entries are added in declaration order, which leaves the bare-digit pattern last, after
         // all the URL patterns.
         regexList = new ArrayList();
         regexList.add(regex);
         regexList.add(regex1);
         regexList.add(regex2);
         regexList.add(regex3);
         regexList.add(regex4);
         regexList.add(regex5);
         regexList.add(regex6);
      } else {
         // Logs only the size of the configured list before returning that same list object.
         LogUtils.debug("config", "re size " + this.config.mReList.size());
         regexList = this.config.mReList;
      }

      return regexList;
   }

   /**
    * Returns false only when a config exists and teMaiRebate differs from 1; a missing config
    * counts as enabled.
    */
   public final boolean isTeMaiRebate() {
      boolean result;
      if(this.config != null && this.config.teMaiRebate != 1) {
         result = false;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Checks url against the prefixes with String.startsWith, so matching is case-sensitive and
    * includes the scheme. A null url throws NullPointerException once at least one prefix exists.
    */
   public final boolean isTaobaoUrl(String url) {
      boolean result = false;
      String[] prefixes = Consts.urlPrefixes;
      // A configured list replaces Consts.urlPrefixes entirely, even when it is empty. An empty
      // configured list therefore makes every URL return false.
      if(this.config != null && this.config.mTaoBaoUrls != null) {
         prefixes = this.config.mTaoBaoUrls.toArray(new String[0]);
      }

      int count = prefixes.length;

      for(int i = 0; i < count; ++i) {
         if(url.startsWith(prefixes[i])) {
            result = true;
            break;
         }
      }

      return result;
   }

   /**
    * Returns true when the pattern is found anywhere in url, or when there is no config, or when
    * the config's mGoTaobaoApp flag is set. For example, with a config whose regex field is empty
    * and whose flag is off, "x/cloud-jump.html" still returns true through the default regex.
    */
   public final boolean shouldGoTaobaoApp(String url) {
      boolean result = false;
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mForceTaobaoAppReg)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String regex;
      if(useDefault) {
         regex = "cloud-jump\\.html";
      } else {
         regex = this.config.mForceTaobaoAppReg;
      }

      // Compiled on every call. A malformed configured pattern makes Pattern.compile throw
      // PatternSyntaxException to the caller.
      Pattern pattern = Pattern.compile(regex);
      // The regex test is evaluated first, so a null url throws before the config checks are
      // reached.
      if(pattern.matcher(url).find() || this.config == null || this.config.mGoTaobaoApp) {
         result = true;
      }

      return result;
   }

   /**
    * Returns 0 without a config; otherwise the parsed time value, unchanged.
    */
   public final long getConfigTime() {
      long result;
      if(this.config == null) {
         result = 0L;
      } else {
         result = this.config.mConfigTime;
      }

      return result;
   }

   /**
    * The default JSON is parsed on every call, producing a new list. Each api_url template carries
    * two %d slots for the caller to fill.
    */
   public final List<HomeTab> getTenyuanTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mTenyuanTabs)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[\n{\n\"cat\": \"all\",\n\"desc\": \"\u4e0a\u65b0\",\n\"api_url\": \"http://m.shop.example/tuan/10yuan-all---%d-%d---1.html\"\n},\n{\n\"cat\": \"baokuan\",\n\"desc\": \"\u7206\u6b3e\u63a8\u8350\",\n\"api_url\": \"http://m.shop.example/tuan/10yuan-all---%d-%d--3.html\"\n},\n{\n\"cat\": \"nvzhuang\",\n\"desc\": \"\u5973\u88c5\",\n\"api_url\": \"http://m.shop.example/tuan/10yuan-nvzhuang---%d-%d---1.html\"\n},\n{\n\"cat\": \"xiebao\",\n\"desc\": \"\u978b\u5305\",\n\"api_url\": \"http://m.shop.example/tuan/10yuan-xiebao---%d-%d---1.html\"\n},\n{\n\"cat\": \"jujia\",\n\"desc\": \"\u5c45\u5bb6\",\n\"api_url\": \"http://m.shop.example/tuan/10yuan-jujia---%d-%d---1.html\"\n},\n{\n\"cat\": \"last\",\n\"desc\": \"\u6628\u65e5\u70ed\u5356\",\n\"api_url\": \"http://m.shop.example/tuan/10yuan-all---%d-%d-1-.html\"\n},\n{\n\"cat\": \"next\",\n\"desc\": \"\u4e0b\u671f\u9884\u544a\",\n\"api_url\": \"http://m.shop.example/tuan/tomorrow/all----%d-%d.html\"\n}\n]";
         // The token's getType() supplies the generic List<HomeTab> type, which JsonUtils.fromJson
         // needs to build typed elements.
         Type type = (new TenyuanHomeTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.mTenyuanTabs;
      }

      return result;
   }

   /**
    * Returns 0 without a config. With a config, the field is returned even when it is 0; no
    * positivity check applies here.
    */
   public final int getUpdateType() {
      int result;
      if(this.config == null) {
         result = 0;
      } else {
         result = this.config.mUpdateType;
      }

      return result;
   }

   /**
    * Returns 3 only when no config exists. A config holding 0 returns 0, unlike the getters below
    * that require a positive value.
    */
   public final int getUpdateTimes() {
      int result;
      if(this.config == null) {
         result = 3;
      } else {
         result = this.config.mUpdateTimes;
      }

      return result;
   }

   /**
    * Returns 0 without a config; otherwise the parsed field as is.
    */
   public final int getEmailRegister() {
      int result;
      if(this.config == null) {
         result = 0;
      } else {
         result = this.config.mEmailRegister;
      }

      return result;
   }

   /**
    * Only a positive configured value is used; zero, a negative value or no config gives 1800.
    */
   public final int getPayDuration() {
      boolean useDefault;
      if(this.config != null && this.config.mPayDuration > 0) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      int result;
      if(useDefault) {
         result = 1800;
      } else {
         result = this.config.mPayDuration;
      }

      return result;
   }

   /**
    * Subtracts 60 from a configured value. The default 1740 equals the pay default of 1800 minus
    * the same 60. For example, a configured 3600 returns 3540, while a configured value from 1 to
    * 59 yields a negative result.
    */
   public final int getTurnbackDuration() {
      boolean useDefault;
      if(this.config != null && this.config.mTurnbackDuration > 0) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      int result;
      if(useDefault) {
         result = 1740;
      } else {
         result = this.config.mTurnbackDuration - 60;
      }

      return result;
   }

   /**
    * Positive configured values only; zero or negative gives 10.
    */
   public final int getCartNumber() {
      boolean useDefault;
      if(this.config != null && this.config.mCartNumber > 0) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      int result;
      if(useDefault) {
         result = 10;
      } else {
         result = this.config.mCartNumber;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed page URL.
    */
   public final String getShippingDescLink() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mShippingDescLink)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://www.mall.example/h5/aboutPost.html";
      } else {
         result = this.config.mShippingDescLink;
      }

      return result;
   }

   /**
    * Positive configured values only; zero or negative gives 5.
    */
   public final int getItemNumber() {
      boolean useDefault;
      if(this.config != null && this.config.mItemNumber > 0) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      int result;
      if(useDefault) {
         result = 5;
      } else {
         result = this.config.mItemNumber;
      }

      return result;
   }

   /**
    * Writes into the shared parsed config in memory only, with nothing saved back to preferences.
    * The value is lost once getInstance(String) or reset() rebuilds the instance. Without a
    * config, the call is reported through MobclickAgent.reportError and dropped.
    */
   public final void setDefaultPayMethod(String defaultPayMethod) {
      if(this.config != null) {
         this.config.mDefaultPayMethod = defaultPayMethod;
      } else {
         MobclickAgent.reportError(MizheApplication.getApp(), "Config is null ,when we want to update default pay method");
      }

   }

   public final void setPayMethods(List<String> payMethods) {
      // A null or empty list is ignored silently, before the config check, so it is not reported.
      if(!ObjectUtils.isEmpty((Object)payMethods)) {
         if(this.config != null) {
            // The caller's list is stored by reference, so later edits to it change what
            // getPayMethods copies next.
            this.config.mPayMethods = payMethods;
         } else {
            MobclickAgent.reportError(MizheApplication.getApp(), "Config is null ,when we want to update pay methods");
         }
      }

   }

   /**
    * Unlike setPayMethods, this setter stores null as given. Afterwards getPayPromotion falls back
    * to an empty map.
    */
   public final void setPayPromotion(HashMap<String, String> payPromotion) {
      if(this.config != null) {
         this.config.mPayPromotion = payPromotion;
      } else {
         MobclickAgent.reportError(MizheApplication.getApp(), "Config is null ,when we want to update pay promotion methods");
      }

   }

   /**
    * Any nonzero value means opened; a missing config means closed.
    */
   public final boolean isReceiptOpened() {
      boolean result;
      if(this.config != null && this.config.mReceiptOpened != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Always returns a new ArrayList. The default holds six method names even though it is created
    * with capacity 5, and ArrayList grows as needed.
    */
   public final List<String> getPayMethods() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mPayMethods)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      Object result;
      if(useDefault) {
         result = new ArrayList(5);
         ((List)result).add("alipay");
         ((List)result).add("weixin");
         ((List)result).add("tenpay");
         ((List)result).add("tenpay_bank");
         ((List)result).add("alipay_wap");
         ((List)result).add("alipay_web_bank");
      } else {
         // Copying keeps a caller that edits the returned list from changing the stored config.
         result = new ArrayList(this.config.mPayMethods);
      }

      return (List)result;
   }

   /**
    * There is no fallback here, so the result is null both without a config and when no default
    * method was set.
    */
   public final String getDefaultPayMethod() {
      String result;
      if(this.config != null) {
         result = this.config.mDefaultPayMethod;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Returns the stored map itself, so a caller's edits alter the shared config. Only the fallback
    * is a fresh empty map, created on each call.
    */
   public final HashMap<String, String> getPayPromotion() {
      boolean useDefault;
      if(this.config != null && this.config.mPayPromotion != null) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      HashMap result;
      if(useDefault) {
         result = new HashMap();
      } else {
         result = this.config.mPayPromotion;
      }

      return result;
   }

   /**
    * Group 1 captures the run of digits that follows a fixed label in a message body. The default
    * is anchored with ^ and $, so the whole text must fit the pattern.
    */
   public final String getAuthCodeRegex() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mAuthCodeReg)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "^\u3010\u60e0\u8d2d\u7f51\u3011.*\u9a8c\u8bc1\u7801\uff1a(\\d+).*$";
      } else {
         result = this.config.mAuthCodeReg;
      }

      return result;
   }

   /**
    * Only zero counts as missing. A negative configured value is returned as is, unlike the int
    * getters that require a value above 0.
    */
   public final long getUserShipmentDuration() {
      boolean useDefault;
      if(this.config != null && this.config.mUserShipmentDuration != 0L) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      long result;
      if(useDefault) {
         result = 172800L;
      } else {
         result = this.config.mUserShipmentDuration;
      }

      return result;
   }

   /**
    * Same rule as getUserShipmentDuration: zero or no config gives 604800, and any other
    * configured value is returned unchanged.
    */
   public final long getSellerCheckDuration() {
      boolean useDefault;
      if(this.config != null && this.config.mSellerCheckDuration != 0L) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      long result;
      if(useDefault) {
         result = 604800L;
      } else {
         result = this.config.mSellerCheckDuration;
      }

      return result;
   }

   /**
    * Unlike the other tab getters, the list, default or configured, is filtered through
    * MartShowTab.available().
    */
   public final List<MartShowTab> getMartShowTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mMartShowV2Tabs)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List tabs;
      if(useDefault) {
         String json = "[{\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"all\",\n\t\t\"desc\": \"\\u4e0a\\u65b0\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop_new\\/%d-%d.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"woman_dress\",\n\t\t\"desc\": \"\\u5973\\u88c5\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-woman_dress.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"woman_shoes_bags\",\n\t\t\"desc\": \"\\u978b\\u5305\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-woman_shoes_bags.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"house\",\n\t\t\"desc\": \"\\u5c45\\u5bb6\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-house.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"beauty\",\n\t\t\"desc\": \"\\u7f8e\\u5986\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-beauty.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"dress\",\n\t\t\"desc\": \"\\u7ae5\\u88c5\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-dress.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"food\",\n\t\t\"desc\": \"\\u7f8e\\u98df\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-food.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"shoes\",\n\t\t\"desc\": \"\\u7ae5\\u978b\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-shoes.html\"\n\t}, {\n\t\t\"type\": \"martshow\",\n\t\t\"cat\": \"toy\",\n\t\t\"desc\": \"\\u73a9\\u5177\",\n\t\t\"api_url\": \"http:\\/\\/sapi.mall.example\\/martshow\\/shop\\/channel\\/%d-toy.html\"\n\t}]\n";
         Type type = (new MartShowTabListToken(this)).getType();
         tabs = (List)JsonUtils.fromJson(json, type);
      } else {
         tabs = this.config.mMartShowV2Tabs;
      }

      // The result is a new list sized to the source, which is left unmodified. If no tab passes,
      // an empty list is returned, never null.
      ArrayList availableTabs = new ArrayList(tabs.size());
      Iterator iterator = tabs.iterator();

      while(iterator.hasNext()) {
         MartShowTab tab = (MartShowTab)iterator.next();
         if(tab.available()) {
            availableTabs.add(tab);
         }
      }

      return availableTabs;
   }

   /**
    * Returned unfiltered. In the default, the first template takes three %d values and one %s,
    * while the others take three %d values.
    */
   public final List<MartShowTab> getExposeTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mExposeTabs)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[\n    {\n      \"cat\": \"all\",\n      \"desc\": \"\\u5168\\u90e8\",\n      \"api_url\": \"http:\\/\\/sapi.mall.example\\/martgoods\\/tuan_shop\\/search\\/%d-%d-%d-%s-.html\"\n    },\n    {\n      \"cat\": \"woman_dress\",\n      \"desc\": \"\\u5973\\u88c5\",\n      \"api_url\": \"http:\\/\\/sapi.mall.example\\/martgoods\\/tuan_shop\\/search\\/%d-%d-%d--woman_dress.html\"\n    },\n    {\n      \"cat\": \"package\",\n      \"desc\": \"\\u978b\\u5305\",\n      \"api_url\": \"http:\\/\\/sapi.mall.example\\/martgoods\\/tuan_shop\\/search\\/%d-%d-%d--package.html\"\n    },\n    {\n      \"cat\": \"baby\",\n      \"desc\": \"\\u6bcd\\u5a74\",\n      \"api_url\": \"http:\\/\\/sapi.mall.example\\/martgoods\\/tuan_shop\\/search\\/%d-%d-%d--baby.html\"\n    },\n    {\n      \"cat\": \"house\",\n      \"desc\": \"\\u5c45\\u5bb6\",\n      \"api_url\": \"http:\\/\\/sapi.mall.example\\/martgoods\\/tuan_shop\\/search\\/%d-%d-%d--house.html\"\n    }\n  ]";
         Type type = (new ExposeMartShowTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.mExposeTabs;
      }

      return result;
   }

   /**
    * The configured float is cast to int before the zero test. Any value strictly between -1 and
    * 1, such as 0.5, counts as unset and returns 4.5, while 1.2 is kept as 1.2.
    */
   public final float getRatingEdge() {
      boolean useDefault;
      if(this.config != null && (int)this.config.mRatingEdge != 0) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      float result;
      if(useDefault) {
         result = 4.5F;
      } else {
         result = this.config.mRatingEdge;
      }

      return result;
   }

   /**
    * No default, so the result is null without a config or when the field is unset.
    */
   public final String getShakeHelpUrl() {
      String result;
      if(this.config != null) {
         result = this.config.mShakeHelpUrl;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * May return null, as getShakeHelpUrl does; callers must check before loading.
    */
   public final String getShakeBgImg() {
      String result;
      if(this.config != null) {
         result = this.config.mShakeBgImg;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * May return null; no built-in image is supplied.
    */
   public final String getShakeCircleImg() {
      String result;
      if(this.config != null) {
         result = this.config.mShakeCircleImg;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Positive values only; zero, a negative value or no config gives 3.
    */
   public final int getShakeDayCount() {
      boolean useDefault;
      if(this.config != null && this.config.mShakeDayCount > 0) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      int result;
      if(useDefault) {
         result = 3;
      } else {
         result = this.config.mShakeDayCount;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed share page URL.
    */
   public final String getShakeShareUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mShakeShareUrl)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.m.shop.example/party/2015/5/marketdownload.html";
      } else {
         result = this.config.mShakeShareUrl;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a built-in title text.
    */
   public final String getShakeShareTitle() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mShakeShareTitle)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "\u53ea\u6709\u6211\u6700\u6447\u6446\uff01\u80fd\u5f53\u94b1\u7528\u7684\u7c73\u5e01\u6bcf\u5929\u90fd\u6709\u6447\u54e6\uff01";
      } else {
         result = this.config.mShakeShareTitle;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a built-in description text.
    */
   public final String getShakeShareDesc() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mShakeShareDesc)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "\u60e0\u8d2d\u8fd9\u4e2a\u6d3b\u52a8\u592a\u8d5e\u4e86\uff0c\u6bcf\u5929\u6447\u4e00\u6447\uff0c\u6512\u7740\u7c73\u5e01\u4e5f\u80fd\u53d1\u8d22\u54af\uff01";
      } else {
         result = this.config.mShakeShareDesc;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed image URL.
    */
   public final String getShakeShareImg() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mShakeShareImg)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://simg.media.example/bill/201507/37a6a3912abc9c3d7387399e2a8f8c73449388_200x200.jpg";
      } else {
         result = this.config.mShakeShareImg;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a built-in prompt text.
    */
   public final String getRegisterText() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mRegisterText)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "\u6ce8\u518c\u540e\uff0c\u5373\u53ef\u9886\u53d6\u65b0\u4eba\u7ea2\u5305\u54e6";
      } else {
         result = this.config.mRegisterText;
      }

      return result;
   }

   /**
    * Returned unfiltered, unlike getMartShowTabs, even though both produce MartShowTab lists. Each
    * default entry's type is "oversea", and each template takes two %d values.
    */
   public final List<MartShowTab> getOverseTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mOverseTabs)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[{\"type\":\"oversea\",\"cat\":\"all\",\"desc\":\"\u4e0a\u65b0\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d---gender_age-all.html\"},{\"type\":\"oversea\",\"cat\":\"babythings_diaper\",\"desc\":\"\u7eb8\u5c3f\u88e4\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d----babythings_diaper.html\"},{\"type\":\"oversea\",\"cat\":\"milk_powder\",\"desc\":\"\u5976\u7c89\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d----milk_powder.html\"},{\"type\":\"oversea\",\"cat\":\"solid_food\",\"desc\":\"\u8f85\u98df\",\"api_url\":\"http://sapi.mall.example/oversea/brand/%d-%d----solid_food.html\"}]";
         Type type = (new OverseaMartShowTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.mOverseTabs;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a built-in button label.
    */
   public final String getRateButtonText() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mRateButtonText)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "\u7acb\u5373\u8bc4\u4ef7";
      } else {
         result = this.config.mRateButtonText;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed rule page URL.
    */
   public final String getGroupRuleUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mGroupRuleUrl)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.m.shop.example/app/rule.html";
      } else {
         result = this.config.mGroupRuleUrl;
      }

      return result;
   }

   /**
    * Defaults to false when no config was parsed.
    */
   public final boolean useWebP() {
      boolean result;
      if(this.config != null) {
         result = this.config.useWebP;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed status file URL.
    */
   public final String getCheckServerUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.checkServerUrl)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://status.cdn.example/shop/status.json";
      } else {
         result = this.config.checkServerUrl;
      }

      return result;
   }

   /**
    * Defaults to false without a config.
    */
   public final boolean isHideWithdrawRebate() {
      boolean result;
      if(this.config != null) {
         result = this.config.hideWithdrawRebate;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Defaults to false without a config.
    */
   public final boolean isSelectPointFee() {
      boolean result;
      if(this.config != null) {
         result = this.config.selectPointFee;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * With a config, the field is returned even when it is 0; 20 is used only when no config was
    * parsed.
    */
   public final int getUpstreamSmsTime() {
      int result;
      if(this.config != null) {
         result = this.config.mUpstreamSmsTime;
      } else {
         result = 20;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a built-in value.
    */
   public final String getTestPwd() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.testPwd)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "TEST_PASSWORD_PLACEHOLDER";
      } else {
         result = this.config.testPwd;
      }

      return result;
   }

   /**
    * The fallback builds a fresh AdsMap with "title", "desc" and "target" keys on every call. A
    * configured map is returned as the shared object.
    */
   public final AdsMap getFirstActivePushObj() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty(this.config.firstActivePushObj)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      AdsMap result;
      if(useDefault) {
         result = new AdsMap();
         result.put("title", "\u4e13\u4eab\u5546\u54c119\u5143\u8d77");
         result.put("desc", "\u4e3a\u4f60\u6311\u9009\u4e86\u4e00\u5927\u6ce2\u597d\u8d27\uff0c\u301019\u5143\u3011\u8d77\uff0c\u6ce8\u518c\u9886\u7ea2\u5305\u6700\u9ad8\u51cf30\uff01\u53bb\u770b\u770b>>");
         result.put("target", "http://t.shop.example/zc24h");
      } else {
         result = this.config.firstActivePushObj;
      }

      return result;
   }

   /**
    * Defaults to true without a config, the opposite of most boolean getters here.
    */
   public final boolean isXingeOpen() {
      boolean result;
      if(this.config != null) {
         result = this.config.isXingeOpen;
      } else {
         result = true;
      }

      return result;
   }

   /**
    * Prefixes "#" to the configured value, so the config must hold bare hex digits: "ff0000" gives
    * "#ff0000". The default already includes the "#".
    */
   public final String getHomeAdsBgColor() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.homeAdsBgColor)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "#ffffff";
      } else {
         result = "#" + this.config.homeAdsBgColor;
      }

      return result;
   }

   public final List<FightTab> getFightGroupToday() {
      boolean useDefault;
      // Only null triggers the default. A configured empty list is returned as is and yields no
      // tabs, unlike the getters that test with ObjectUtils.isEmpty.
      if(this.config != null && this.config.fight_group_today != null) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[\n{\n            \"cat\": \"fooddrink\",\n            \"desc\": \"\u98df\u54c1\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-fooddrink.html?package=shop\"\n        },\n        {\n            \"cat\": \"dress\",\n            \"desc\": \"\u5973\u88c5\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-dress.html?package=shop\"\n        },\n        {\n            \"cat\": \"beauty\",\n            \"desc\": \"\u7f8e\u5986\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-beauty.html?package=shop\"\n        },\n        {\n            \"cat\": \"house\",\n            \"desc\": \"\u767e\u8d27\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-house.html?package=shop\"\n        },\n        {\n            \"cat\": \"momthings\",\n            \"desc\": \"\u6bcd\u5a74\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-momthings.html?package=shop\"\n        },\n        {\n            \"cat\": \"children_wear\",\n            \"desc\": \"\u7ae5\u88c5\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-children_wear.html?package=shop\"\n        },\n        {\n            \"cat\": \"fruit\",\n            \"desc\": \"\u751f\u9c9c\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-fruit.html?package=shop\"\n        },\n        {\n            \"cat\": \"tomorrow\",\n            \"desc\": \"\u4e0b\u671f\u9884\u544a\",\n            \"api_url\": \"http://sapi.mall.example/item/fightgroup/%d-%d-today_group-tomorrow.html?package=shop\"\n        }]\n";
         Type type = (new FightTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.fight_group_today;
      }

      return result;
   }

   /**
    * Configured id, or a built-in fallback id when the field is null or empty.
    */
   public final String getTbkAdzoneId() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.tbkAdzoneId)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "YOUR_TBK_ADZONE_ID";
      } else {
         result = this.config.tbkAdzoneId;
      }

      return result;
   }

   /**
    * Returned as raw text; any splitting on "|" is left to the caller.
    */
   public final String getTingyunDeviceRatio() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.tingyunDeviceRatio)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "5|100";
      } else {
         result = this.config.tingyunDeviceRatio;
      }

      return result;
   }

   /**
    * The default list is parsed on each call; every template takes two %d values.
    */
   public final List<FreeShipTab> getFreeShipTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.freeShipTabs)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[\n    {\n        \"desc\": \"\u7cbe\u9009\",\n        \"api_url\": \"http://sapi.mall.example/item/mz_freeship/%d-%d-0_1999-all.html?package=shop\"\n    },\n    {\n        \"desc\": \"9.9\u5305\u90ae\",\n        \"api_url\": \"http://sapi.mall.example/item/mz_freeship/%d-%d-0_999.html?package=shop\"\n    },\n    {\n        \"desc\": \"19.9\u5305\u90ae\",\n        \"api_url\": \"http://sapi.mall.example/item/mz_freeship/%d-%d-1000_1999.html?package=shop\"\n    },\n    {\n        \"desc\": \"\u6700\u540e\u75af\u62a2\",\n        \"api_url\": \"http://sapi.mall.example/item/mz_freeship/%d-%d-0_1999-last.html?package=shop\"\n    }\n]";
         Type type = (new FreeShipTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.freeShipTabs;
      }

      return result;
   }

   /**
    * When LogUtils.enabled is set, the config is ignored, and the result is 1 only if tracing is
    * also on, else 0. Otherwise the configured type applies, except when
    * NetworkUtils.getNetworkType reports 3 or 5, which forces 0. A missing config also gives 0.
    */
   public final int getHttpDnsType() {
      int result = 0;
      if(LogUtils.enabled) {
         if(LogUtils.traceEnabled) {
            result = 1;
         }
      } else if(this.config != null) {
         int networkType = NetworkUtils.getNetworkType(MizheApplication.getApp());
         if(networkType != 3 && networkType != 5) {
            result = this.config.mHttpDnsType;
         }
      }

      return result;
   }

   /**
    * Returns null, not an empty list, when nothing or an empty list is configured, so callers must
    * handle null.
    */
   public final List<TabIcon> getFooterTabIcons() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.footerTabIcons)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         result = null;
      } else {
         result = this.config.footerTabIcons;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed reporting endpoint.
    */
   public final String getErrorReportUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mErrorReportUrl)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://trace.mall.example/trace/e2";
      } else {
         result = this.config.mErrorReportUrl;
      }

      return result;
   }

   /**
    * Null-or-empty fallback to a fixed rule page URL.
    */
   public final String getPintuanQuestionUrl() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.pintuan_question)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      String result;
      if(useDefault) {
         result = "http://h5.shop.example/mpt/group/rule.html";
      } else {
         result = this.config.pintuan_question;
      }

      return result;
   }

   /**
    * Returns the configured list, or null; there is no default set of tests.
    */
   public final List<AbTest> getAbTests() {
      List result;
      if(this.config != null) {
         result = this.config.ab_tests;
      } else {
         result = null;
      }

      return result;
   }

   /**
    * Like isSplashFirstShow: only 1 enables it, and a missing config enables it.
    */
   public final boolean isFrameSkipCheckOn() {
      boolean result;
      if(this.config == null) {
         result = true;
      } else if(this.config.frameSkipCheckOn == 1) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   public final List<TuanTab> getTuanBottomTabs() {
      boolean useDefault;
      // As in getFightGroupToday, only a null list falls back to the default; an empty configured
      // list stays empty.
      if(this.config != null && this.config.tuan_bottom_tabs != null) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = " [{\n\t\t\"type\": \"tuan_limit\",\n\t\t\"desc\": \"\\u9650\\u91cf\\u79d2\\u6740\",\n\t\t\"selected_img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_a6dc808890085010974434116652c3a8_72x60.png\",\n\t\t\"img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_462d645438a280f33ab7459c96353faa_72x60.png\",\n\t\t\"data\": \"\"\n\t}, {\n\t\t\"type\": \"tuan_last\",\n\t\t\"desc\": \"\\u6700\\u540e\\u75af\\u62a2\",\n\t\t\"selected_img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_e8af4303acbd2e81f9942ee24c25eede_72x60.png\",\n\t\t\"img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_ab0821e61db1ac3afcab661b11307307_72x60.png\",\n\t\t\"data\": \"\"\n\t}, {\n\t\t\"type\": \"webview\",\n\t\t\"desc\": \"99\\u51433\\u4ef6\",\n\t\t\"selected_img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_38926a7e88c0c7f694913cb37794c9be_72x60.png\",\n\t\t\"img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_1696d4f815a60a689074b9f2e94e35ac_72x60.png\",\n\t\t\"data\": \"http:\\/\\/m.mall.example\\/tuan\\/xynj.html\"\n\t}, {\n\t\t\"type\": \"pintuan\",\n\t\t\"desc\": \"\\u7cbe\\u9009\\u62fc\\u56e2\",\n\t\t\"selected_img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_3b07064c637a3efac39e26df37cfcb3c_72x60.png\",\n\t\t\"img\": \"http:\\/\\/b0.cdn.example\\/party\\/2016\\/10\\/upload_6233cc2c2cf052718f3146284b9b2bec_72x60.png\",\n\t\t\"data\": \"\"\n\t}]\n";
         Type type = (new TuanTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.tuan_bottom_tabs;
      }

      return result;
   }

   /**
    * Without a config, it defers to HttpsGate.getState(). With a config, any nonzero
    * mHttpsGateEnable means enabled, and HttpsGate is not consulted.
    */
   public final boolean isHttpsGateEnabled() {
      boolean result;
      if(this.config == null) {
         result = HttpsGate.getState();
      } else if(this.config.mHttpsGateEnable != 0) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   /**
    * Returns null, not an empty list, when nothing is configured.
    */
   public final List<String> getHttpsWhiteList() {
      boolean useDefault;
      if(this.config != null && !TextUtils.isEmpty(this.config.mHttpsWhiteString)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      ArrayList whiteList;
      if(useDefault) {
         result = null;
      } else {
         whiteList = new ArrayList();
         // String.split drops trailing empty strings, so "a;b;" gives [a, b], while "a;;b" keeps
         // an empty middle entry. Entries are not trimmed, so spaces around ';' stay in the
         // values.
         String[] entries = this.config.mHttpsWhiteString.split(";");
         int count = entries.length;

         for(int i = 0; i < count; ++i) {
            String entry = entries[i];
            whiteList.add(entry);
         }

         result = whiteList;
      }

      return result;
   }

   /**
    * Null when absent; there is no built-in fallback object.
    */
   public final BottomPoint getBottomPoint() {
      boolean useDefault;
      if(this.config != null && this.config.mBottomPointObj != null) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      BottomPoint result;
      if(useDefault) {
         result = null;
      } else {
         result = this.config.mBottomPointObj;
      }

      return result;
   }

   /**
    * Null or empty configured lists fall back to a default parsed on each call, with two %d values
    * per template.
    */
   public final List<TenShopTab> getTenShopTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mTenShopTabs)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[{\"type\":\"ten_shop\",\"cat\":\"shangxin\",\"desc\":\"\\u4e0a\\u65b0\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-shangxin.html\"},{\"type\":\"ten_shop\",\"cat\":\"jujia\",\"desc\":\"\\u5c45\\u5bb6\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-jujia.html\"},{\"type\":\"ten_shop\",\"cat\":\"nvzhuang\",\"desc\":\"\\u5973\\u88c5\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-nvzhuang.html\"},{\"type\":\"ten_shop\",\"cat\":\"meizhuang\",\"desc\":\"\\u7f8e\\u5986\\u4e2a\\u62a4\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-meizhuang.html\"},{\"type\":\"ten_shop\",\"cat\":\"muying\",\"desc\":\"\\u6bcd\\u5a74\\u7ae5\\u88c5\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-muying.html\"},{\"type\":\"ten_shop\",\"cat\":\"meishi\",\"desc\":\"\\u7f8e\\u98df\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-meishi.html\"},{\"type\":\"ten_shop\",\"cat\":\"xiebao\",\"desc\":\"\\u978b\\u5305\\u914d\\u9970\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_ten_shop\\/%d-%d-xiebao.html\"}]";
         Type type = (new TenShopTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.mTenShopTabs;
      }

      return result;
   }

   /**
    * Uses HomeTab elements like getTenyuanTabs, but with its own default list and token class.
    */
   public final List<HomeTab> getHomePageTabs() {
      boolean useDefault;
      if(this.config != null && !ObjectUtils.isEmpty((Object)this.config.mHomePageTab)) {
         useDefault = false;
      } else {
         useDefault = true;
      }

      List result;
      if(useDefault) {
         String json = "[{\"cat\":\"all\",\"desc\":\"\\u4e0a\\u65b0\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_home_page\\/%d-%d-0-0.html\"},{\"cat\":\"nvzhuang\",\"desc\":\"\\u5973\\u88c5\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-nvzhuang.html\"},{\"cat\":\"xiebao\",\"desc\":\"\\u978b\\u5305\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-xiebao.html\"},{\"cat\":\"jujia\",\"desc\":\"\\u5c45\\u5bb6\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-jujia.html\"},{\"cat\":\"meizhuang\",\"desc\":\"\\u7f8e\\u5986\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-meizhuang.html\"},{\"cat\":\"meishi\",\"desc\":\"\\u7f8e\\u98df\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-meishi.html\"},{\"cat\":\"muying\",\"desc\":\"\\u6bcd\\u5a74\\u7ae5\\u88c5\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-muying.html\"},{\"cat\":\"last\",\"desc\":\"\\u6628\\u65e5\\u70ed\\u5356\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_home_page\\/%d-%d-1-0.html\"},{\"cat\":\"next\",\"desc\":\"\\u4e0b\\u671f\\u9884\\u544a\",\"api_url\":\"http:\\/\\/sapi.mall.example\\/item\\/mz_homepage_cat\\/%d-%d-next.html\"}]";
         Type type = (new HomeTabListToken(this)).getType();
         result = (List)JsonUtils.fromJson(json, type);
      } else {
         result = this.config.mHomePageTab;
      }

      return result;
   }
   /** The shop's own hosts; a URL on one of them is trusted (signed-in links, JS bridge). */
   public final String getMainHost() {
      // Hard-coded; unlike the getters above, it never consults config.
      return "m.shop.example";
   }

   /**
    * A fixed constant, not read from config.
    */
   public final String getApiHost() {
      return "api.shop.example";
   }

   /**
    * Matches the host inside the default check-in, shake-share and group-rule URLs above, though
    * those strings repeat it literally instead of calling this method.
    */
   public final String getWebHost() {
      return "h5.m.shop.example";
   }
}
