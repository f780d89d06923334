/*
 * Subclass that binds CanCanWanActivity's annotated views and starts its setup. onCreate installs
 * its own notifier so that init_ registers this instance as the view-changed listener, then
 * restores the previous notifier. Every setContentView overload fires notifyViewChanged, which
 * runs onViewChanged to look up the root layout, the pager and the five bottom buttons and finally
 * call initview. IntentBuilder_ builds intents for this class from a Context or either Fragment
 * type and can start them for a result.
 */
package com.garlanor.cancanwan.Activity;

import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;

import com.pelnelio.cancanwan.R;
import com.garlanor.cancanwan.View.NoScrollViewPager;

import java.util.ArrayList;

import org.androidannotations.api.builder.ActivityIntentBuilder;
import org.androidannotations.api.builder.PostActivityStarter;
import org.androidannotations.api.view.HasViews;
import org.androidannotations.api.view.OnViewChangedListener;
import org.androidannotations.api.view.OnViewChangedNotifier;

public final class CanCanWanActivity_
    extends CanCanWanActivity
    implements HasViews, OnViewChangedListener
{

    /**
     * Per-instance notifier; the setContentView overloads use it to trigger onViewChanged.
     */
    private final OnViewChangedNotifier onViewChangedNotifier_ = new OnViewChangedNotifier();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The global notifier is swapped only around init_ and super.onCreate, so listeners
        // registered there attach to this instance; the previous one is restored afterwards.
        OnViewChangedNotifier previousNotifier = OnViewChangedNotifier.replaceNotifier(onViewChangedNotifier_);
        init_(savedInstanceState);
        super.onCreate(savedInstanceState);
        OnViewChangedNotifier.replaceNotifier(previousNotifier);
        // Called after super.onCreate, so view binding and initview happen at the end of onCreate,
        // after the base class has run.
        setContentView(R.layout.activity_can_can_wan);
    }

    private void init_(Bundle savedInstanceState) {
        OnViewChangedNotifier.registerOnViewChangedListener(this);
        // Creates the list here because the parent declares it without a value; onViewChanged
        // fills it.
        bottom_buttonlist = new ArrayList<Button>();
    }

    @Override
    public void setContentView(int layoutResID) {
        super.setContentView(layoutResID);
        // Each layout change reruns onViewChanged, and with it initview.
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view, ViewGroup.LayoutParams params) {
        super.setContentView(view, params);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    @Override
    public void setContentView(View view) {
        super.setContentView(view);
        onViewChangedNotifier_.notifyViewChanged(this);
    }

    public static CanCanWanActivity_.IntentBuilder_ intent(Context context) {
        return new CanCanWanActivity_.IntentBuilder_(context);
    }

    public static CanCanWanActivity_.IntentBuilder_ intent(Fragment fragment) {
        return new CanCanWanActivity_.IntentBuilder_(fragment);
    }

    public static CanCanWanActivity_.IntentBuilder_ intent(android.support.v4.app.Fragment supportFragment) {
        return new CanCanWanActivity_.IntentBuilder_(supportFragment);
    }

    @Override
    public void onViewChanged(HasViews hasViews) {
        // Clearing first keeps a repeated binding from duplicating buttons.
        bottom_buttonlist.clear();
        can_can_wan_father = ((FrameLayout) hasViews.internalFindViewById(R.id.can_can_wan_father));
        cancanwan_viewPager = ((NoScrollViewPager) hasViews.internalFindViewById(R.id.cancanwan_viewPager));
        // Buttons missing from the layout are skipped, so the list can hold fewer than five and
        // later indexes shift down.
        Button button_shouye_bt = ((Button) hasViews.internalFindViewById(R.id.shouye_bt));
        if (button_shouye_bt!= null) {
            bottom_buttonlist.add(button_shouye_bt);
        }
        Button button_fujin_bt = ((Button) hasViews.internalFindViewById(R.id.fujin_bt));
        if (button_fujin_bt!= null) {
            bottom_buttonlist.add(button_fujin_bt);
        }
        Button button_shequ_bt = ((Button) hasViews.internalFindViewById(R.id.shequ_bt));
        if (button_shequ_bt!= null) {
            bottom_buttonlist.add(button_shequ_bt);
        }
        Button button_dingdan_bt = ((Button) hasViews.internalFindViewById(R.id.dingdan_bt));
        if (button_dingdan_bt!= null) {
            bottom_buttonlist.add(button_dingdan_bt);
        }
        Button button_wode_bt = ((Button) hasViews.internalFindViewById(R.id.wode_bt));
        if (button_wode_bt!= null) {
            bottom_buttonlist.add(button_wode_bt);
        }
        // initview runs only after every field is bound, since it uses the pager and buttons
        // directly.
        initview();
    }

    @Override
    public <T extends View> T internalFindViewById(int id) {
        // Searches the window's view tree. The cast is unchecked, so a wrong type fails at the
        // caller's assignment with ClassCastException.
        return ((T)(getWindow().findViewById(id)));
    }

    public static class IntentBuilder_
        extends ActivityIntentBuilder<CanCanWanActivity_.IntentBuilder_>
    {

        /**
         * Which fragment field is set depends on the constructor that ran; the Context constructor
         * sets neither, and startForResult uses them to route the result.
         */
        private android.app.Fragment fragment_;
        private android.support.v4.app.Fragment fragmentSupport_;

        public IntentBuilder_(Context context) {
            super(context, CanCanWanActivity_.class);
        }

        public IntentBuilder_(Fragment fragment) {
            // The fragment's host activity serves as the context for the intent.
            super(fragment.getActivity(), CanCanWanActivity_.class);
            fragment_ = fragment;
        }

        public IntentBuilder_(android.support.v4.app.Fragment fragment) {
            super(fragment.getActivity(), CanCanWanActivity_.class);
            fragmentSupport_ = fragment;
        }

        @Override
        public PostActivityStarter startForResult(int requestCode) {
            // Prefers the support fragment, then the framework fragment, then an Activity context,
            // so the result returns to whoever built the intent. A plain Context cannot receive
            // results, so it just starts the activity and requestCode is dropped.
            if (fragmentSupport_!= null) {
                fragmentSupport_.startActivityForResult(intent, requestCode);
            } else {
                if (fragment_!= null) {
                    fragment_.startActivityForResult(intent, requestCode);
                } else {
                    if (context instanceof Activity) {
                        ((Activity) context).startActivityForResult(intent, requestCode);
                    } else {
                        context.startActivity(intent);
                    }
                }
            }
            return new PostActivityStarter(context);
        }

    }

}
