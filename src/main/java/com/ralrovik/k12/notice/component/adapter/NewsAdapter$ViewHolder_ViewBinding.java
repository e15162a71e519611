/*
 * Wires a NewsAdapter.ViewHolder to one inflated news row: the constructor looks up six views by
 * resource id and writes them into the holder's fields, and unbind clears them again. The
 * constructor must run before those fields are read, and unbind may run only once.
 */
package com.ralrovik.k12.notice.component.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ralrovik.wallet.R;

public class NewsAdapter$ViewHolder_ViewBinding implements Unbinder {
  private NewsAdapter.ViewHolder target;

  @UiThread
  public NewsAdapter$ViewHolder_ViewBinding(NewsAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each required lookup throws an exception naming the quoted field if the id is missing from
    // the row or the view has another type, so a layout mismatch shows up when the holder is
    // created rather than as a null later.
    target.msgTitleTxt = Utils.findRequiredViewAsType(source, R.id.news_item_title, "field 'msgTitleTxt'", TextView.class);
    target.msgLineView = Utils.findRequiredView(source, R.id.news_line, "field 'msgLineView'");
    target.msgPointImg = Utils.findRequiredViewAsType(source, R.id.news_point, "field 'msgPointImg'", ImageView.class);
    target.msgContentTxt = Utils.findRequiredViewAsType(source, R.id.new_item_content, "field 'msgContentTxt'", TextView.class);
    target.msgTimeTxt = Utils.findRequiredViewAsType(source, R.id.news_item_date, "field 'msgTimeTxt'", TextView.class);
    target.arrow = Utils.findRequiredViewAsType(source, R.id.arrow, "field 'arrow'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsAdapter.ViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before the fields makes a second unbind hit the guard above and throw.
    this.target = null;

    target.msgTitleTxt = null;
    target.msgLineView = null;
    target.msgPointImg = null;
    target.msgContentTxt = null;
    target.msgTimeTxt = null;
    target.arrow = null;
  }
}
