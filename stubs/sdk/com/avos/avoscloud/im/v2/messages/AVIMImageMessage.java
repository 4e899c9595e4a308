/* Stand-in for the LeanCloud IM v2 SDK (not available here): an in-memory IM inside the process. */
package com.avos.avoscloud.im.v2.messages;

import java.io.File;
import java.io.IOException;

public class AVIMImageMessage extends AVIMFileMessage {

    public AVIMImageMessage(String localPath) throws IOException {
        this(localPath == null ? null : new File(localPath));
    }

    public AVIMImageMessage(File localFile) throws IOException {
        super(localFile);
    }
}
