/*
 * Fills four fields of the target activity from the given source: the invoice and receiver
 * containers, the submit button and the reminder text. Each id is looked up as a required view and
 * then cast to the field's type, with the field name passed along for the finder's error text. The
 * lookups run in a fixed order, one field per id.
 */
package com.solvemex.erepair.activity;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.solvemex.erepair.R;
import com.solvemex.erepair.view.VerticalContainer;

public class InvoiceEditActivity$$ViewInjector<T extends com.solvemex.erepair.activity.InvoiceEditActivity> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, T target, Object source) {
    View view;
    view = (View) finder.findRequiredView(source, R.id.invoice_info_container, "field 'mInvoiceInfoContainer'");
    target.mInvoiceInfoContainer = (VerticalContainer) finder.castView(view, R.id.invoice_info_container, "field 'mInvoiceInfoContainer'");
    view = (View) finder.findRequiredView(source, R.id.receiver_info_container, "field 'mReceiverInfoContainer'");
    target.mReceiverInfoContainer = (VerticalContainer) finder.castView(view, R.id.receiver_info_container, "field 'mReceiverInfoContainer'");
    view = (View) finder.findRequiredView(source, R.id.submit, "field 'mSubmitButton'");
    target.mSubmitButton = (Button) finder.castView(view, R.id.submit, "field 'mSubmitButton'");
    view = (View) finder.findRequiredView(source, R.id.remind_view, "field 'mRemindView'");
    target.mRemindView = (TextView) finder.castView(view, R.id.remind_view, "field 'mRemindView'");
  }

  /**
   * Nulls every field that inject set, so the target no longer holds those views.
   */
  @Override public void reset(T target) {
    target.mInvoiceInfoContainer = null;
    target.mReceiverInfoContainer = null;
    target.mSubmitButton = null;
    target.mRemindView = null;
  }
}
