/*
 * UI-thread task that drains the owning LogScrollTask's queued log lines into its text view, one
 * line per message, scrolling down after each line.
 */
package com.valsaro.mizhe.utils;

import android.widget.TextView;

import com.valsaro.android.nuwa.Hack;

import java.util.ArrayList;
import java.util.Iterator;

final class LogAppendTask implements Runnable
{
    final LogScrollTask owner;
    LogAppendTask(LogScrollTask logcattask)
    {
        super();
        owner = logcattask;
        if (Boolean.FALSE)
        {
            System.out.println(Hack.class);
        }
    }

    public final void run()
    {
        // The owner's params object is held as the lock for the whole read-and-clear. Any code
        // that adds lines while synchronizing on the same object cannot slip a line in between the
        // loop and the clear, where it would be lost.
        synchronized (owner.params)
        {
            ArrayList messages = (ArrayList)owner.params.get("msg_list");
            Iterator iterator = messages.iterator();
            do
            {
                if (!iterator.hasNext())
                {
                    break;
                }
                String message = (String)iterator.next();
                TextView textview = owner.textView;
                String newText = owner.textView.getText().toString() + message + "\n";
                textview.setText(newText);
                // Scrolls 1000 pixels per appended line to keep the newest text in view.
                owner.scrollView.scrollBy(0, 1000);
            } while (true);
            // Clearing the list after the loop keeps the next run from appending the same lines
            // again.
            messages.clear();
        }
    }
}
