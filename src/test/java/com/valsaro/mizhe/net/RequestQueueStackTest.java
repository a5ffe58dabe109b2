/*
 * Checks the older request path: GetBrandTuanCatRequest sent through the app's RequestQueue to a
 * Results listener, and MizheApi.searchMall called directly, both against a Store that each test
 * resets first. Results keeps every callback in order, and next waits for exactly one more entry
 * while running the main looper, so each queued request is sent and awaited before the next. The
 * file cache test changes the Store between requests to tell a cached answer from a fresh one.
 */
package com.valsaro.mizhe.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.valsaro.mizhe.MizheApplication;
import com.valsaro.mizhe.model.MallItems;
import com.valsaro.mizhe.model.TuanBrandCates;
import com.valsaro.mizhe.model.net.request.ApiRequestListener;
import com.valsaro.mizhe.model.net.request.GetBrandTuanCatRequest;
import com.valsaro.stubserver.ApiServer;
import com.valsaro.stubserver.Json;
import com.valsaro.stubserver.Store;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * The older request stack (model.net.request.BaseApiRequest through the app's RequestQueue and
 * MizheApi) against the API server stand-in: signed gateway calls and the file cache rule.
 */
@RunWith(RobolectricTestRunner.class)
public class RequestQueueStackTest {

    /**
     * Collects what the queue delivers for this test's requests; the object lives only inside one
     * test.
     */
    static final class Results implements ApiRequestListener<Object> {
        final List<Object> got = new ArrayList<>();

        @Override
        public void onSuccess(Object result) {
            got.add(result);
        }

        @Override
        public void onError(Exception e) {
            got.add(e);
        }

        @Override
        public void onComplete() {
        }

        /**
         * Expects one entry more than there are now, polls for about 10 seconds, and returns that
         * new entry.
         */
        Object next() throws InterruptedException {
            int n = got.size() + 1;
            for (int i = 0; i < 500 && got.size() < n; i++) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(20);
            }
            // Fails with the collected list as the message when no new entry arrived within the
            // wait.
            assertEquals(String.valueOf(got), n, got.size());
            return got.get(n - 1);
        }
    }

    @Before
    public void server() {
        ApiServer.ensureStarted();
        Store.reset();
    }

    /**
     * Sends one brand-category request with cache support on or off and returns how many
     * categories the answer parsed into; if an error is delivered instead, the cast throws.
     */
    private static int brandCategories(Results results, boolean cache) throws InterruptedException {
        GetBrandTuanCatRequest request = new GetBrandTuanCatRequest();
        request.setSupportCache(cache).setTarget(TuanBrandCates.class);
        request.setRequestListener(results);
        MizheApplication.getApp().getRequestQueue().add(request);
        return ((TuanBrandCates) results.next()).tuanBrandCateList.size();
    }

    @Test
    public void aCachedAnswerIsServedFromTheFileCacheUntilARequestSkipsTheCache() throws Exception {
        Results results = new Results();
        // The server's own count is the reference for the first cached request.
        int onServer = Store.list("brand_cats").size();
        assertEquals(onServer, brandCategories(results, true));

        // Drops one category on the server: a cached request still sees the old count, while a
        // request without cache support sees one fewer.
        Store.list("brand_cats").remove(0);
        assertEquals(onServer, brandCategories(results, true));
        assertEquals(onServer - 1, brandCategories(results, false));
    }

    @Test
    public void signedGatewaySearchFindsTheMatchingMallsPageByPage() throws Exception {
        // Searching 天 finds two malls, 天猫 first; page 2 with a page size of 1 therefore returns
        // the second, 天天网.
        MallItems all = MizheApplication.getApp().getMizheApi().searchMall("天", 1, 20);
        assertEquals(2, all.count);
        assertEquals("天猫", all.mallList.get(0).name);
        MallItems second = MizheApplication.getApp().getMizheApi().searchMall("天", 2, 1);
        assertEquals("天天网", second.mallList.get(0).name);
    }

    @Test
    public void aMethodTheGatewayBlocksIsRefusedWithoutBeingSentDuringItsBlock() throws Exception {
        // Times are in seconds, matching the block's gmt_begin and gmt_end, and the block runs
        // from a minute ago to a minute ahead.
        long now = System.currentTimeMillis() / 1000;
        Store.root().put("api_blocks", Json.obj("mizhe.mall.get", Json.obj("gmt_begin", now - 60, "gmt_end", now + 60)));
        // The first search succeeds even though the block is already set in the Store; only the
        // call after it must fail with ApiError code 0517.
        assertEquals(2, MizheApplication.getApp().getMizheApi().searchMall("天", 1, 20).count);
        try {
            MizheApplication.getApp().getMizheApi().searchMall("天", 1, 20);
            fail("blocked method was sent");
        } catch (ApiError e) {
            assertEquals("0517", e.err_code);
        }
    }
}
