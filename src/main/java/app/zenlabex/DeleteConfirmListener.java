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

        CustomScreenFragment fragment = owner;
        // Weak references let the context and binding be collected while the task still holds
        // them.
        // The fragment is held weakly too: the task is handed this attached fragment, whose
        // selection state it resets.
        WeakReference contextRef = new WeakReference(fragment.context);
        WeakReference bindingRef = new WeakReference(fragment.binding);
        WeakReference fragmentRef = new WeakReference(fragment);
        owner.deleteTask = new CustomScreenFragment.DeleteFilesTask(contextRef, bindingRef, fragmentRef, fragment.adapter);
        owner.deleteTask.execute();
        // The dialog is closed only after the delete task has been started.
        owner.dialog.dismiss();

    }

}
