/*
 * Base for the app's fragments: it keeps the attached Context for subclasses and manages at most
 * one ProgressDialog at a time.
 */
package com.tellavo.mediaplayer.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;

public class BaseFragment extends Fragment {
    /**
     * Null until onAttach runs; subclasses use it to build views and dialogs.
     */
    protected Context context;
    private ProgressDialog progressDialog;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        this.context = context;
    }

    public void showProgress(String message, boolean cancelable, boolean canceledOnTouchOutside) {
        // Dismisses any dialog already shown, so a second call replaces it instead of leaving the
        // first one open with no reference.
        hideProgress();
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(message);
        progressDialog.setCancelable(cancelable);
        progressDialog.setCanceledOnTouchOutside(canceledOnTouchOutside);
        progressDialog.show();
    }

    public void hideProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }
}
