/*
 * Checks that BaseFragment clears annotated view fields when its view is destroyed. A nested
 * fragment marks one field with ViewField and one with FieldAnnotation, and leaves a third
 * unmarked, pointing at the same view as the second. The test adds the fragment with commitNow and
 * removes it with commitNow. It then expects both marked fields to be null while the unmarked one
 * still holds its view.
 */
package com.valsaro.mizhe.ui;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.valsaro.mizhe.annotation.FieldAnnotation;
import com.valsaro.mizhe.annotation.ViewField;
import com.valsaro.mizhe.fragment.BaseFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/**
 * The screens mark the fields that hold their views; when a fragment's view goes away its base
 * class clears those fields (and only those), so no destroyed view is kept.
 */
@RunWith(RobolectricTestRunner.class)
public class ViewReleaseTest {

    public static class ListFragment extends BaseFragment {
        @ViewField
        TextView title;
        @FieldAnnotation
        View header;
        View kept;

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Only title joins the returned root; header is created but never added, so the
            // clearing cannot depend on the view tree.
            FrameLayout root = new FrameLayout(inflater.getContext());
            title = new TextView(inflater.getContext());
            header = new View(inflater.getContext());
            // kept aliases header, so the test can tell a cleared marked field apart from an
            // unmarked field pointing at the same view.
            kept = header;
            root.addView(title);
            return root;
        }
    }

    @Test
    public void markedViewFieldsAreClearedWithTheView() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        ListFragment fragment = new ListFragment();
        // commitNow runs onCreateView before it returns, so the fields are set when the assertions
        // run.
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        assertNotNull(fragment.title);
        // Saved before removal to compare with kept afterwards.
        View header = fragment.header;

        // Removing the fragment synchronously destroys its view, which is when the marked fields
        // are expected to be cleared.
        activity.getSupportFragmentManager().beginTransaction().remove(fragment).commitNow();

        assertNull(fragment.title);
        assertNull(fragment.header);
        assertSame("unmarked fields stay", header, fragment.kept);
    }
}
