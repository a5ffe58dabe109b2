/*
 * Part of the API server stand-in (stubs/server): the REST paths of the screens that issue 20
 * brought into the build. Registered by one line in ApiServer's AREAS block; see ApiServer's top
 * comment.
 *
 * Seed data is data.json "scope": the bank types of the tenpay card picker, each with the card
 * kinds it takes (debit, credit), and the provinces of the city picker. The debit and credit lists
 * are computed from the kinds; the provinces are sent in the order of their pinyin, as the
 * picker's alphabet index expects.
 */
package com.valsaro.stubserver;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

@SuppressWarnings("unchecked")
final class ScopeDetailApi {
    private ScopeDetailApi() {
    }

    static void register(ApiServer s) {
        s.rest("/resource/tenpay_bank\\.html", c -> Json.obj("tenpay_debits", banks("debit"),
                "tenpay_credits", banks("credit")));
        s.rest("/fightgroup/domestic_province\\.html", c -> Json.obj("provinces", provinces()));
    }

    static List<Map<String, Object>> seedList(String name) {
        Object l = Store.map("scope").get(name);
        return l == null ? new ArrayList<>() : (List<Map<String, Object>>) l;
    }

    static List<Object> banks(String kind) {
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> b : seedList("banks")) {
            if (((List<Object>) b.get("kinds")).contains(kind)) {
                out.add(Json.obj("bank_type", b.get("bank_type"), "desc", b.get("desc"), "logo", ""));
            }
        }
        return out;
    }

    static List<Map<String, Object>> provinces() {
        List<Map<String, Object>> out = new ArrayList<>(seedList("provinces"));
        out.sort(Comparator.comparing(p -> Store.str(p.get("pinyin"))));
        return out;
    }
}
