/*
 * Wraps one ProgressDialog for the given Context. createDialog must run before show; otherwise
 * show throws NullPointerException.
 */
package com.fenririo.battleroyale.wallpapers.Dialogs;

import android.app.ProgressDialog;
import android.content.Context;

public class Dialogs {

    private ProgressDialog pDialog;
    private Context context;

    public Dialogs(Context context)
    {
        this.context = context;
    }

    // Creating the Dialog
    public void createDialog(String message)
    {
        // Each call builds a new spinner dialog. It cannot be cancelled, so only dismiss closes
        // it.
        pDialog = new ProgressDialog(context);
        pDialog.setMessage(message);
        pDialog.setIndeterminate(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setCancelable(false);
    }

    // Showing the Dialog
    public void show()
    {
        pDialog.show();
    }
    
    // Dismissing the Dialog
    public void dismiss()
    {
        // Does nothing if no dialog was created yet or it is already hidden.
        if(pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
    }

    public ProgressDialog getDialog()
    {
        return this.pDialog;
    }
}
