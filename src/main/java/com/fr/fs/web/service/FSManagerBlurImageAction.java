package com.fr.fs.web.service;

import com.fr.cache.Attachment;
import com.fr.cache.AttachmentSource;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.json.JSONObject;
import com.fr.web.core.ActionNoSessionCMD;
import com.fr.web.utils.WebUtils;

import java.awt.image.BufferedImage;
import java.awt.image.ConvolveOp;
import java.awt.image.Kernel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.PrintWriter;
import java.util.Arrays;
import java.util.UUID;

import javax.imageio.ImageIO;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

/**
 * 登录背景用的模糊图片, 存成新的附件
 */
public class FSManagerBlurImageAction extends ActionNoSessionCMD {
	private static final int RADIUS = 15;

	public String getCMD() {
		return "blurImage";
	}

	public void actionCMD(HttpServletRequest req, HttpServletResponse res) throws Exception {
		Attachment attachment = AttachmentCacheManager.getAttachment(WebUtils.getHTTPRequestParameter(req, "attachId"));
		BufferedImage src = ImageIO.read(new ByteArrayInputStream(attachment.getBytes()));
		BufferedImage image = new BufferedImage(src.getWidth(), src.getHeight(), BufferedImage.TYPE_INT_RGB);
		image.getGraphics().drawImage(src, 0, 0, null);
		float[] weights = new float[RADIUS];
		Arrays.fill(weights, 1f / RADIUS);
		//先横向再纵向, 两次均值
		image = new ConvolveOp(new Kernel(RADIUS, 1, weights), ConvolveOp.EDGE_NO_OP, null).filter(image, null);
		image = new ConvolveOp(new Kernel(1, RADIUS, weights), ConvolveOp.EDGE_NO_OP, null).filter(image, null);
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		ImageIO.write(image, "png", out);
		String id = UUID.randomUUID().toString();
		AttachmentSource.putAttachment(id, new Attachment(id, "image", attachment.getFilename(), out.toByteArray()));
		JSONObject jo = new JSONObject();
		jo.put("attachId", id);
		PrintWriter pw = WebUtils.createPrintWriter(res);
		pw.print(jo.toString());
		pw.flush();
		pw.close();
	}
}
