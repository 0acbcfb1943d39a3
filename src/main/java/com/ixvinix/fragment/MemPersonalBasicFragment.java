/*
 * Base for fragments that delete list items after a confirmation: deleteSingle records the index
 * and mode and opens a confirm dialog with this fragment as its click listener, so subclasses act
 * on pendingIndex and deleteMode in onClick. onDestroy cancels any running load and clears the
 * pending index.
 */
package com.ixvinix.fragment;

import android.app.Dialog;
import android.content.DialogInterface;

import com.ixvinix.dialog.DialogManager;
import com.ixvinix.task.RequestTask;

public abstract class MemPersonalBasicFragment extends AbstractWaitViewFragment implements DialogInterface.OnClickListener {
	protected int pendingIndex = -1;
	protected DeleteMode deleteMode;
	protected RequestTask dataLoader = null;

	protected enum DeleteMode {
		DELETE_SINGLE, DELETE_ALL
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (dataLoader != null) {
			dataLoader.cancel();
		}
		// -1 means no delete is pending.
		pendingIndex = -1;
		dismissDialog();
		DialogManager.getInstance().release();
	}

	protected void deleteSingle(int index) {
		startDelete(index, DeleteMode.DELETE_SINGLE);
	}

	protected void dismissDialog() {
		if (pDialog != null) {
			pDialog.dismiss();
		}
	}

	private void startDelete(int index, DeleteMode mode) {
		pendingIndex = index;
		deleteMode = mode;
		DialogManager.getInstance().showDeleteConfirmDialog(context, this);
	}

	private Dialog pDialog;
}
