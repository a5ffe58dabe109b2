/*
 * Base activity that reports its lifecycle to AnalyseTracker: enter on start, page start on
 * resume, page end on pause and page destroy on stop. It also routes analyse calls to the tracker
 * with the activity as target.
 */
package com.valsaro.minebex.analyse.superclass;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.valsaro.minebex.analyse.AnalyseTracker;
import com.valsaro.minebex.analyse.PageBinder;
import com.valsaro.minebex.analyse.PageComponent;
import com.valsaro.minebex.analyse.PageComponentProvider;
import com.valsaro.minebex.analyse.PageLifecycleListener;
import com.valsaro.minebex.analyse.PageListenerProvider;
import com.valsaro.minebex.analyse.PageNode;
import com.valsaro.minebex.analyse.annotation.AnalyticsPage;

import java.util.List;
import java.util.Map;

public class AnalyseActivity extends AppCompatActivity implements PageComponentProvider, PageListenerProvider {


    @Override
    protected void onStart() {
        super.onStart();
        AnalyseTracker.getInstance().onActivityEnter(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        AnalyseTracker.getInstance().onPageStart(this);
    }

    @Override
    protected void onPause() {
        // Tracking calls run after super when the page becomes active and before super when it is
        // leaving.
        AnalyseTracker.getInstance().onPageEnd(this);
        super.onPause();
    }

    @Override
    protected void onStop() {
        AnalyseTracker.getInstance().onPageDestroy(this);
        super.onStop();
    }

    @Override
    public List<PageComponent> getPageComponents() {
        // Returns null, not an empty list, so PageBinder.bind falls back to scanning this class's
        // declared PageComponent fields; override to supply components.
        return null;
    }

    @Override
    public List<PageLifecycleListener> getPageListener() {
        // Null likewise makes PageBinder.bind look for list view fields and attach exposure
        // trackers.
        return null;
    }

    public void onTrack(View v) {

    }


    public void analyse(String name) {
        analyse(name, null);
    }

    public void analyse(String name, Map properties) {
        analyse(this, name, properties);
    }

    //override the analyse if you keep some special business
    protected void analyse(Object target, String name, Map properties) {
        AnalyseTracker.getInstance().trackEvent(target, name, properties);
    }

    public String getPageName() {
        return AnalyseTracker.getInstance().getTopPageName(this);
    }

    /**
     * 如果本页面需要为本次行为录入router值, 那么需要指定router参数
     */
    public String getRouter(List<String> replacedPaths, int index) {
        // Picks the entry at index; an index outside the list throws IndexOutOfBoundsException.
        return replacedPaths.get(index);
    }

    public void reFillIdTags() {
        // Does nothing unless the class has the page annotation and PageBinder already holds a
        // node for this activity.
        if (AnalyseTracker.hasPageAnnotation(this)) {
            AnalyticsPage pageInfo = this.getClass().getAnnotation(AnalyticsPage.class);
            PageNode pageNode = PageBinder.getInstance().getPageInfo(this);

            if (pageNode != null) {
                AnalyseTracker.collectAnnotatedFields(this, pageNode, pageInfo);
            }
        }
    }
}
