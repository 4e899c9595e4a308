/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2.messages;

import com.avos.avoscloud.AVFile;
import com.avos.avoscloud.im.v2.AVIMTypedMessage;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/** A message carrying a file. Sending stores the file (see AVFile), which gives it its URL. */
public abstract class AVIMFileMessage extends AVIMTypedMessage {

    private final AVFile file;
    private final String localFilePath;

    protected AVIMFileMessage(File localFile) throws IOException {
        if (localFile == null || !localFile.isFile()) {
            throw new FileNotFoundException(String.valueOf(localFile));
        }
        this.localFilePath = localFile.getAbsolutePath();
        this.file = AVFile.withAbsoluteLocalPath(localFile.getName(), localFilePath);
    }

    public AVFile getAVFile() {
        return file;
    }

    /** Null until the message has been sent. */
    public String getFileUrl() {
        return file == null ? null : file.getUrl();
    }

    public String getLocalFilePath() {
        return localFilePath;
    }
}
