/*
 * Streams a response body to the file dir/fileName, creating missing parent directories first and
 * replacing the contents of any existing file.
 */
package com.fenvabex.network.callback;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

import okhttp3.ResponseBody;

/**
 * callback with the response saved as a file.
 */
public abstract class FileCallBack extends Callback<File> {

    private final String mDir;
    private final String mFileName;

    public FileCallBack(String dir, String fileName) {
        mDir = dir;
        mFileName = fileName;
    }

    @Override
    public File convert(ResponseBody body) throws IOException {
        File file = new File(mDir, mFileName);
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (InputStream in = body.byteStream(); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[8192];
            int len;
            // read may fill less than the 8192-byte buffer, so only len bytes are written each
            // time; e.g. a 10000-byte body could arrive as 8192 and then 1808.
            while ((len = in.read(buffer)) != -1) {
                out.write(buffer, 0, len);
            }
        }
        return file;
    }
}
