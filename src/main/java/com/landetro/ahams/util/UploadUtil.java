/*
 * Uploads an Attachment's local file as a multipart POST and, on HTTP 200, fills in the
 * attachment's server id and URL from the response and marks it uploaded. updateLocalFile builds
 * the parts and runs the request, then passes the still-open PostMethod to updateFileToDB so the
 * body can be read before the connection is released in finally. Only the Attachment object in
 * memory is changed here.
 */
package com.landetro.ahams.util;

import com.landetro.ahams.db.model.Attachment;

import java.io.File;
import java.util.Date;

import org.apache.commons.httpclient.HttpClient;
import org.apache.commons.httpclient.HttpStatus;
import org.apache.commons.httpclient.methods.PostMethod;
import org.apache.commons.httpclient.methods.multipart.FilePart;
import org.apache.commons.httpclient.methods.multipart.MultipartRequestEntity;
import org.apache.commons.httpclient.methods.multipart.Part;
import org.apache.commons.httpclient.methods.multipart.StringPart;

public class UploadUtil {

	private static final String TAG = "Upload";

	@SuppressWarnings("deprecation")
	public static boolean updateLocalFile(Attachment atta, String requestURL) {
		boolean isSuc = true;
		String ispic;
		// The "ispic" part is decided from the attachment's name via Utils.isPicture,
		// independently of its filetype field.
		if (Utils.isPicture(atta.getAttachname())) {
			ispic = "true";
		} else {
			ispic = "false";
		}
		PostMethod filePost = new PostMethod(requestURL);
		File file = new File(atta.getPath());
		LogUtil.i(TAG, "upload file name : " + file.getAbsolutePath()
				+ file.getName());
		LogUtil.i(TAG, "upload file : " + file);
		try {
			StringPart ispicPart, filetypePart;
			String filetype = "";
			// Maps PIC, VIDEO and SOUNDS to fixed "mediatype" ids; any other filetype sends an
			// empty mediatype.
			if ("PIC".equals(atta.getFiletype())) {
				filetype = "402881f64955b7f1014956201aa40008";
			}
			if ("VIDEO".equals(atta.getFiletype())) {
				filetype = "402881f14a089116014a08e9cb140007";
			}
			if ("SOUNDS".equals(atta.getFiletype())) {
				filetype = "402881f14a089116014a08e9f16c0009";
			}
			ispicPart = new StringPart("ispic", ispic);
			filetypePart = new StringPart("mediatype", filetype);
			FilePart fp = new FilePart("filedata", file);
			Part[] parts = { fp, ispicPart, filetypePart };
			filePost.setRequestEntity(new MultipartRequestEntity(parts,
					filePost.getParams()));
			HttpClient client = new HttpClient();
			// Only a 5000 ms connection timeout is set on this client.
			client.getHttpConnectionManager().getParams()
					.setConnectionTimeout(5000);
			int status = client.executeMethod(filePost);
			LogUtil.i(TAG, "upload file response status : " + status);
			// Any status other than 200, including other 2xx codes, makes the method return false
			// without touching the attachment.
			if (status == HttpStatus.SC_OK) {
				updateFileToDB(atta, filePost);
			} else {
				isSuc = false;
			}
		} catch (Exception e) {
			// Any exception, such as a missing local file, yields false; finally still releases
			// the connection.
			isSuc = false;
			e.printStackTrace();
		} finally {
			filePost.releaseConnection();
		}
		return isSuc;
	}

	/**
	 * Reads the body as comma-separated pieces and takes the text between the last colon plus
	 * three characters and the last single quote; for a piece "fileid: 'abc'" the colon is at
	 * index 6, so substring(9, 12) gives "abc". A piece that is missing leaves that field empty,
	 * and an exception here is caught without changing the caller's result.
	 */
	public static void updateFileToDB(Attachment atta, PostMethod filePost) {
		try {
			String attachmentid = "";
			String attachurl = "";
			String str = filePost.getResponseBodyAsString();
			String[] strs = str.split(",");
			for (String string : strs) {
				if (string.contains("fileid")) {
					attachmentid = string.substring(
							string.lastIndexOf(":") + 3,
							string.lastIndexOf("'"));
				}
				if (string.contains("fileUrl")) {
					attachurl = string.substring(string.lastIndexOf(":") + 3,
							string.lastIndexOf("'"));
				}
			}
			atta.setAttachmentid(attachmentid);
			atta.setAttachurl(attachurl);
			// Stamps the upload time as the current device time when the fields are set.
			atta.setUploaddate(new Date());
			atta.setIsup(true);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
