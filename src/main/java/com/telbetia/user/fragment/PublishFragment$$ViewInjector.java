/*
 * Binds the nine views that PublishFragment marks with @InjectView to its fields and clears them
 * again. inject looks each view up by id in the given source, casts it to the field's type and
 * assigns it; reset sets the same fields back to null.
 */
package com.telbetia.user.fragment;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.telbetia.R;

public class PublishFragment$$ViewInjector<T extends PublishFragment> implements ButterKnife.Injector<T> {
    /**
     * Each lookup uses findRequiredView, so a layout lacking any of these ids fails here rather
     * than leaving a null field. The quoted field name is only used in the error message; castView
     * then checks the view against the field's declared type.
     */
    public void inject(ButterKnife.Finder finder, T target, Object source) {
        target.myPublish = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_my_publish, "field 'myPublish'"), R.id.tv_my_publish, "field 'myPublish'");
        target.item1 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_item1, "field 'item1'"), R.id.tv_publish_item1, "field 'item1'");
        target.item2 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_item2, "field 'item2'"), R.id.tv_publish_item2, "field 'item2'");
        target.item3 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_item3, "field 'item3'"), R.id.tv_publish_item3, "field 'item3'");
        target.item4 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_item4, "field 'item4'"), R.id.tv_publish_item4, "field 'item4'");
        target.item5 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_item5, "field 'item5'"), R.id.tv_publish_item5, "field 'item5'");
        target.item6 = (TextView) finder.castView((View) finder.findRequiredView(source, R.id.tv_publish_item6, "field 'item6'"), R.id.tv_publish_item6, "field 'item6'");
        target.mSearch = (EditText) finder.castView((View) finder.findRequiredView(source, R.id.et_search, "field 'mSearch'"), R.id.et_search, "field 'mSearch'");
        target.mMessage = (ImageView) finder.castView((View) finder.findRequiredView(source, R.id.iv_message, "field 'mMessage'"), R.id.iv_message, "field 'mMessage'");
    }

    /**
     * Clears exactly the fields inject set, so the fragment drops its references to the destroyed
     * view hierarchy.
     */
    public void reset(T target) {
        target.myPublish = null;
        target.item1 = null;
        target.item2 = null;
        target.item3 = null;
        target.item4 = null;
        target.item5 = null;
        target.item6 = null;
        target.mSearch = null;
        target.mMessage = null;
    }
}
