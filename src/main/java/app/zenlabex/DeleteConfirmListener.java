package app.zenlabex;

import android.content.DialogInterface;

import java.lang.ref.WeakReference;

public final class DeleteConfirmListener implements DialogInterface.OnClickListener {

    public final CustomScreenFragment owner;

    public DeleteConfirmListener(CustomScreenFragment owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {

        // Weak references let the context and binding be collected while the task still holds
        // them.
        // The fragment is held weakly too: the task is handed this attached fragment, whose
        // selection state it resets.
        WeakReference contextRef = new WeakReference(owner.context);
        WeakReference bindingRef = new WeakReference(owner.binding);
        WeakReference fragmentRef = new WeakReference(owner);
        owner.deleteTask = new CustomScreenFragment.DeleteFilesTask(contextRef, bindingRef, fragmentRef, owner.adapter);
        owner.deleteTask.execute();
        // The dialog is closed only after the delete task has been started.
        owner.dialog.dismiss();

    }

}
