// Stand-in for Google's OnCompleteListener: hears a Task when it is done.
package com.google.android.gms.tasks;

public interface OnCompleteListener<T> {
    void onComplete(Task<T> task);
}
