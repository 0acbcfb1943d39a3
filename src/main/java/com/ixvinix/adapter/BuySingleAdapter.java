/*
 * Turns each PurchaseRecord from the inherited data into a two-line row: the name on top, and the
 * purchase time and total, joined by two spaces, below. A record that allows a return gets a click
 * handler. The handler shows a confirmation dialog, and the dialog's confirm action asks the data
 * source to refund that row's position.
 */
package com.ixvinix.adapter;

import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.manager.BuySingleLoader;
import com.ixvinix.myVideo.R;
import com.solnonia.andromedo.core.model.PurchaseRecord;

/**
 * The single purchases: name, time and amount. A purchase that may still be returned is returned
 * on a click, once confirmed, through the BuySingleLoader.
 */
public class BuySingleAdapter extends RecordAdapter {

    public BuySingleAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(final int position, View view, ViewGroup parent) {
        // Every item in the data must be a PurchaseRecord, or this cast throws.
        PurchaseRecord record = (PurchaseRecord) getItem(position);
        view = twoLineRow(view, parent, record.getName(), record.getPurchaseTime() + "  " + record.getTotal());
        // Non-returnable rows get an explicit null listener so that a recycled view does not keep
        // the refund click of the row it last showed.
        view.setOnClickListener(!record.isAllowReturn() ? null : new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The refund runs only from the dialog's confirm button. It uses the position
                // captured for this bind. The inherited dataSource must be a BuySingleLoader, or
                // the cast throws at confirm time.
                DialogManager.getInstance().showMessageDialog(context, context.getString(R.string.refund_description),
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ((BuySingleLoader) dataSource).refund(position);
                            }
                        });
            }
        });
        return view;
    }
}
