package net.jalnero.jmp.cmp.export;

import java.io.Serializable;

/**
 * What an export hands to the download servlet: the file name to offer and the file's bytes. With
 * useStreaming the content is instead the path of the file to stream.
 */
public class ExportResult implements Serializable {

	private static final long serialVersionUID = 1L;
	private String fileName;
	private byte[] content;
	/**
	 * When true, content holds the path of the file to stream, not the file's bytes; read content
	 * according to this flag.
	 */
	private boolean useStreaming;

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	public byte[] getContent() {
		return content;
	}

	public void setContent(byte[] content) {
		this.content = content;
	}

	public boolean isUseStreaming() {
		return useStreaming;
	}

	public void setUseStreaming(boolean useStreaming) {
		this.useStreaming = useStreaming;
	}
}
