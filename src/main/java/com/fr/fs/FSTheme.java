/*
 * Stores and reads user-supplied front-end themes kept as folders named with the "fs-theme-"
 * prefix under resources/fstheme in the current environment. Uploaded zip attachments are unpacked
 * into such a folder by saveTheme through unzipFile; readCustomThemeList lists the folders as JSON
 * for the client, and findThemeByName and loadThemeByName fill a Theme with the relative paths of
 * theme.js and style.css when those files exist. The paths handed out start at "fstheme" rather
 * than "resources", so they are relative to the resources root. importStyle builds an inline style
 * tag from four colours and touches no files.
 */
package com.fr.fs;

import com.fr.base.Env;
import com.fr.base.FRContext;
import com.fr.cache.Attachment;
import com.fr.data.cache.AttachmentCacheManager;
import com.fr.file.filetree.FileNode;
import com.fr.fs.basic.Theme;
import com.fr.general.ComparatorUtils;
import com.fr.json.JSONArray;
import com.fr.json.JSONObject;
import com.fr.stable.ArrayUtils;
import com.fr.stable.StableUtils;
import com.fr.stable.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * <p>This class provide some operation on the stored themes
 */
public class FSTheme {

	/**
	 * Created lazily by getInstance and shared after that; the public constructor still allows
	 * other instances.
	 */
	private static FSTheme FSTHEME = null;

	private static final String THEMEDIR       = "fstheme";
	private static final String THEME_PREFIX   = "fs-theme-";
	private static final int    BUFFER_SIZE    = 1024;
	/**
	 * Environment-relative folder holding every theme folder; saveTheme joins it to the
	 * environment's disk path to write there.
	 */
	private static final String THEME_ENV_PATH = StableUtils.pathJoin(new String[]{"resources", THEMEDIR});
	private static final String COVER_NAME     = "cover.png";
	private static final String JS_NAME        = "theme.js";
	private static final String CSS_NAME       = "style.css";

	public static FSTheme getInstance(){
		if(FSTHEME != null){
			return FSTHEME;
		}
		FSTHEME = new FSTheme();
		return FSTHEME;
	}

	public FSTheme() {
	}

	/**
	 * <p> read all user's custom theme
	 * @return theme list
	 */
	public JSONArray readCustomThemeList() {
		// Any exception, such as a missing theme folder, is swallowed, so the caller gets
		// whichever entries were added before it, possibly none.
		JSONArray themeArray = new JSONArray();
		try {
			Env env = FRContext.getCurrentEnv();
			// read files from resources/fstheme path
			FileNode[] listFile = env.listFile(THEME_ENV_PATH);
			String themeName;
			for (FileNode file : listFile) {
				themeName = file.getName();
				// Plain files and folders without the prefix are ignored; only prefixed folders
				// count as custom themes.
				if (!file.isDirectory() || !themeName.startsWith(THEME_PREFIX)) {
					continue;
				}
				JSONObject theme = new JSONObject();
				// Removes the prefix to get the display name, e.g. "fs-theme-blue" gives "blue",
				// used for both name and text.
				themeName = themeName.substring(THEME_PREFIX.length());
				theme.put("name", themeName);
				theme.put("text", themeName);
				theme.put("isCustom", true);

				String path = StableUtils.pathJoin(new String[]{file.getEnvPath(), COVER_NAME});
				// The cover key is added only when the environment reads something at cover.png;
				// the URL uses the fstheme-relative path.
				if (env.readBean(path, null) != null) {
					theme.put("cover", THEMEDIR + '/' + THEME_PREFIX + themeName + '/' + COVER_NAME);
				}
				themeArray.put(theme);
			}
		} catch (Exception e) {
			// do not need to handle 
		}
		return themeArray;
	}

	/**
	 * <p>get the js and css path of user's custom theme
	 * @param theme theme entity
	 */
	public void loadThemeByName(Theme theme) {
		Env env = FRContext.getCurrentEnv();
		String themeName = theme.getName();

		try {
			// Start empty so a theme lacking theme.js or style.css gets an empty path for that
			// file instead of keeping an old one.
			String jsPath = "";
			String cssPath = "";
			// get js and css path when theme exists
			FileNode[] themes = env.listFile(StableUtils.pathJoin(new String[]{THEME_ENV_PATH, THEME_PREFIX + themeName}));
			String name;
			for (FileNode file : themes) {
				name = file.getName();
				if (file.isDirectory()) {
					continue;
				}
				if (ComparatorUtils.equals(name, JS_NAME)) {
					jsPath = StableUtils.pathJoin(new String[]{THEMEDIR, THEME_PREFIX + themeName, JS_NAME});
				} else if (ComparatorUtils.equals(name, CSS_NAME)) {
					cssPath = StableUtils.pathJoin(new String[]{THEMEDIR, THEME_PREFIX + themeName, CSS_NAME});
				}
			}
			theme.setJavaScriptPath(jsPath);
			theme.setStylePath(cssPath);

		} catch (Exception e) {
			// On failure the theme's paths are left untouched and only the name is logged.
			FRContext.getLogger().error("Cannot find theme: " + themeName);
		}
	}

	/**
	 * <p>find theme by theme name
	 * @param themeName theme name
	 * @return theme entity
	 */
	public Theme findThemeByName(String themeName) {
		Theme theme = null;
		Env env = FRContext.getCurrentEnv();
		try {
			String jsPath = "";
			String cssPath = "";
			FileNode[] themes = env.listFile(StableUtils.pathJoin(new String[]{THEME_ENV_PATH, THEME_PREFIX + themeName}));
			// A theme object exists only when the folder lists at least one node; otherwise null
			// is returned, and any exception also leaves null.
			if (ArrayUtils.isNotEmpty(themes)) {
				theme = new Theme(themeName, true);
			}
			String name;
			for (FileNode file : themes) {
				name = file.getName();
				if (file.isDirectory()) {
					continue;
				}
				if (ComparatorUtils.equals(name, JS_NAME)) {
					jsPath = StableUtils.pathJoin(new String[]{THEMEDIR, THEME_PREFIX + themeName, JS_NAME});
				} else if (ComparatorUtils.equals(name, CSS_NAME)) {
					cssPath = StableUtils.pathJoin(new String[]{THEMEDIR, THEME_PREFIX + themeName, CSS_NAME});
				}
			}
			// Paths are set only once a theme was created; a folder holding only subfolders yields
			// a theme with two empty paths.
			if (theme != null) {
				theme.setJavaScriptPath(jsPath);
				theme.setStylePath(cssPath);
			}
		} catch (Exception e) {
			// do not handle on this exception
		}
		return theme;
	}

	/**
	 * <p>save the zip of theme to the user's env folder
	 *
	 * <p>the zip of theme must be like:
	 *
	 * + theme.zip
	 * ++ cover.png
	 * ++ theme.js
	 * ++ style.css
	 * 
	 * @param attachmentId attachment id
	 * @return theme
	 */
	public JSONObject saveTheme(String attachmentId) {
		String filepath;
		JSONObject theme = new JSONObject();
		Attachment attachment = AttachmentCacheManager.getAttachment(attachmentId);
		String themeName = attachment.getFilename();
		// filter the extension of file
		int index = themeName.indexOf('.');
		if (index != -1) {
			themeName = themeName.substring(0, themeName.lastIndexOf('.'));
		}

		Env env = FRContext.getCurrentEnv();
		String dir = env.getPath();
		String path = StableUtils.pathJoin(new String[]{dir, THEME_ENV_PATH});
		File file = new File(path);
		if (!file.exists()) {
			// Only the last folder is created, so the environment's resources folder is expected
			// to exist already.
			file.mkdir();
		}
		try {
			ByteArrayInputStream input = new ByteArrayInputStream(attachment.getBytes());
			// decompression the file
			filepath = StringUtils.perfectStart(themeName, THEME_PREFIX);
			String decompressDir = StableUtils.pathJoin(new String[]{path, filepath});
			// The target folder must resolve strictly inside the theme root; a name containing
			// ".." that climbs out throws, is logged below, and the method returns an empty JSON
			// object because no keys were put yet.
			if (!new File(decompressDir).getCanonicalPath().startsWith(file.getCanonicalPath() + File.separator)) {
				throw new IOException("Invalid theme name: " + themeName);
			}
			// decompression to resources/fstheme/fs-theme-<name> path
			unzipFile(input, decompressDir);

			theme.put("name", themeName);
			theme.put("text", themeName);
			theme.put("isCustom", true);

			String coverPath = StableUtils.pathJoin(new String[]{path, filepath, COVER_NAME});
			File coverFile = new File(coverPath);
			if (coverFile.exists()) {
				// The cover key is set only if the zip held cover.png at its top level.
				theme.put("cover", THEMEDIR + '/' + filepath + '/' + COVER_NAME);
			}

		} catch (Exception e) {
			FRContext.getLogger().error("Cannot save theme: " + themeName, e);
		}
		// Callers can detect failure by the missing name key, since the catch block adds nothing.
		return theme;
	}

	/**
	 * <p>unzip the custom theme zip into the system
	 * @param inputStream zip file as inputstream
	 * @param dir target directory the entries are extracted into
	 */
	private void unzipFile(InputStream inputStream, String dir) throws IOException{
		byte[] buffer = new byte[BUFFER_SIZE];
		File files = new File(dir);
		if (!files.exists()) {
			files.mkdir();
		}
		// decode the zip file with the stream
		ZipInputStream zinput = new ZipInputStream(inputStream);
		try {
			ZipEntry entry = zinput.getNextEntry();
			while (entry != null) {
				String filepath= entry.getName();
				File newFile = new File(StableUtils.pathJoin(new String[]{dir, filepath}));
				// skip entries that would land outside the target directory
				if (!newFile.getCanonicalPath().startsWith(files.getCanonicalPath() + File.separator)) {
					entry = zinput.getNextEntry();
					continue;
				}
				// a folder entry, e.g. "img/", is made as a folder
				if (entry.isDirectory()) {
					newFile.mkdirs();
					entry = zinput.getNextEntry();
					continue;
				}
				// Creates the parent folders for entries stored in subfolders of the zip, e.g.
				// "img/logo.png".
				new File(newFile.getParent()).mkdirs();
				FileOutputStream output = new FileOutputStream(newFile);
				try {
					int len;
					// Reading the zip stream returns only the current entry's bytes and stops at its end,
					// so each file gets exactly its own content.
					while ((len = zinput.read(buffer)) > 0) {
						output.write(buffer, 0, len);
					}
				} finally {
					output.close();
				}
				entry = zinput.getNextEntry();
			}
			zinput.closeEntry();
		} finally {
			zinput.close();
		}
	}

	/**
	 * <p>build a style tag from the given theme colors
	 * @param bcolor background color
	 * @param fcolor font color
	 * @param hcolor second font color
	 * @param scolor color of the fui-bs* classes
	 * @return style tag
	 */
	public String importStyle(String bcolor, String fcolor, String hcolor, String scolor) {
		StringBuilder builder = new StringBuilder();
		builder.append(".fui-seb{background-color: ").append(bcolor).append(";}")
				.append(".fui-fbc{color: ").append(fcolor).append(";}")
				.append(".fui-fbt{text-shadow: 0 0 1px ").append(fcolor).append(";}")
				.append(".fui-fhc{color: ").append(hcolor).append(";}")
				.append(".fui-fht{text-shadow: 0 0 3px ").append(hcolor).append(";}")
				.append(".fui-bsb{background-color: ").append(scolor).append(";}")
				.append(".fui-bsc{color: ").append(scolor).append(";}")
				.append(".fui-bsd{border-color: ").append(scolor).append(";}");
		// The colours are inserted as given, so each argument must already be a valid CSS colour
		// value.
		return "<style name=\"theme\" type=\"text/css\">" + builder.toString() + "</style>";
	}
}
