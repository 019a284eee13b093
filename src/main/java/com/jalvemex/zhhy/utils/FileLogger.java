/*
 * Writes each doLog call as one UTF-8 line, appending to the file or replacing its contents as the
 * constructor's append flag decides.
 */
package com.jalvemex.zhhy.utils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;

/**
 * 把日志文本写入文件（崩溃日志用）。每次 doLog 写一行，append 为 true 时接在文件末尾，否则覆盖。
 */
public class FileLogger {

    private File file;
    private boolean append;

    public FileLogger(File file, boolean append) {
        this.file = file;
        this.append = append;
    }

    /**
     * 写入一行日志
     */
    public void doLog(String log) throws IOException {
        // The file is opened and closed on every call. With append false, each call replaces the
        // previous content.
        Writer writer = new OutputStreamWriter(new FileOutputStream(file, append), "UTF-8");
        try {
            writer.write(log);
            writer.write("\n");
        } finally {
            writer.close();
        }
    }
}
