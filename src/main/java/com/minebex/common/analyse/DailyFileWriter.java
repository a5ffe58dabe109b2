/*
 * Appends text lines to one file per day under a fixed directory, each file named by its date in
 * yyyy-MM-dd form, and prunes older dated files. appendLine and clearOldFiles share one static
 * SimpleDateFormat for naming and for parsing names back.
 */
package com.minebex.common.analyse;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

public final class DailyFileWriter {

    private String dir;
    private static final DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);

    public DailyFileWriter(String dir) {
        this.dir = dir;
    }

    /**
     * Picks today's file on each call, so a writer running past midnight moves to a new file. If
     * the file can't be created the line is dropped, and write errors are swallowed too.
     */
    public final void appendLine(String content) {
        File file = new File(dir, dateFormat.format(new Date()));
        if (!file.exists()) {
            try {
                file.createNewFile();
            } catch (IOException ignored) {
                return;
            }
        }
        try (FileWriter fileWriter = new FileWriter(file, true);
             BufferedWriter bufferedWriter = new BufferedWriter(fileWriter)) {
            bufferedWriter.write(content);
            bufferedWriter.newLine();
            bufferedWriter.flush();
            bufferedWriter.close();
        } catch (IOException e) {
        }
    }

    // Deletes every dated file that is neither from today nor from yesterday.
    final void clearOldFiles() {
        File dirFile = new File(dir);
        if (dirFile.isDirectory()) {
            for (File file : dirFile.listFiles()) {
                try {
                    // A name that does not parse as a date throws ParseException, and that file is
                    // kept.
                    Date date = dateFormat.parse(file.getName());
                    Date today = new Date();
                    Calendar c = Calendar.getInstance();
                    c.setTime(date);
                    c.set(Calendar.HOUR_OF_DAY, 0);
                    c.set(Calendar.MINUTE, 0);
                    c.set(Calendar.SECOND, 0);
                    c.set(Calendar.MILLISECOND, 0);
                    Calendar today1 = Calendar.getInstance();
                    today1.setTime(today);
                    today1.set(Calendar.HOUR_OF_DAY, 0);
                    today1.set(Calendar.MINUTE, 0);
                    today1.set(Calendar.SECOND, 0);
                    today1.set(Calendar.MILLISECOND, 0);

                    // Both sides are cut to midnight, so the current hour doesn't matter. At 10:00
                    // on the 12th, a file for the 11th gives 1 and is kept, the 10th gives 2 and
                    // is deleted, and the 13th gives -1 and is deleted.
                    long day = (today1.getTime().getTime() - c.getTime().getTime()) / (24 * 60 * 60 * 1000);
                    if (day != 0 && day != 1) {
                        file.delete();
                    }
                } catch (ParseException ignored) {
                }
            }
        }
    }

}
