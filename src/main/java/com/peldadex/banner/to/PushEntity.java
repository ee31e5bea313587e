/*
 * Models one push entry and decodes it from a JSON object. parseJSON reads each field with
 * optString or optInt defaults, so missing keys become empty strings or an id of 0 instead of
 * errors. It maps the position and schema strings to the two enums, which return null for unknown
 * text. The has... methods then sort an entry: anything not marked as a notification counts as a
 * banner, split into image or text by whether preview is empty.
 */
package com.peldadex.banner.to;

import com.peldadex.publiclibrary.utils.LOG;

import java.io.Serializable;

import org.json.JSONException;
import org.json.JSONObject;

public class PushEntity  implements Serializable{
	private static final long serialVersionUID = 1L;
	public enum MessageType {
		B_N("b_n"), NOTIFICATION("notification"), BANNER("banner");

		private String type;
		private MessageType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		/**
		 * Exact, case-sensitive match against the three type strings; any other value, including
		 * an empty one, gives null.
		 */
		public static MessageType decoType(String typesString) {
			return typesString.equals("b_n") ? B_N : (typesString
					.equals("notification") ? NOTIFICATION : (typesString
					.equals("banner") ? BANNER : null));
		}
	}

	
	public enum PushActionType {
		URL("url"),MARKET("market"), ACTIVITY("activity"), APP("app"), NOACTION(
				"default");

		private String type;

		private PushActionType(String type) {
			this.type = type;
		}

		public String getType() {
			return type;
		}

		/**
		 * Same matching for actions; an empty schema, which is the optString default, gives null.
		 */
		public static PushActionType decoType(String typesString) {
			return typesString.equals("url") ? URL : (typesString.equals("market") ? MARKET
					: (typesString.equals("activity") ? ACTIVITY : (typesString
							.equals("app") ? APP : (typesString
							.equals("default") ? NOACTION : null))));
		}
	}

	/**
	 * 通知发送的内容
	 */
	public String message;
	/**
	 * 这个字段由于内部处理，设定id的字段为fullname
	 */
	public String id;
	/**
	 * 在哪个位置显示
	 */
	public MessageType messageType;
	/**
	 * 标题
	 */
	public String title;
	
	public String schemaText;
	
	public String preview;
	
	public String schema;
	
	public PushActionType pushActionType;
	
	public String packageId; 
	
	public boolean isOpenPluginInStoreActivity;

	public String packageName;
	
	public static PushEntity parseJSON(JSONObject json) throws JSONException {
		PushEntity item = new PushEntity();
		item.message = json.optString("message", "");
		try {
			// optInt returns 0 when fullname is missing or not a number, so id is then the string
			// 0.
			item.id = Integer.toString(json.optInt("fullname"));
			LOG.d("message id:" + item.id);	
		} catch (Exception e) {
			e.printStackTrace();
		}
		item.messageType = MessageType.decoType(json.optString("position", ""));
		item.title = json.optString("title", "");
		item.schemaText = json.optString("schema_text", "");
		item.preview = json.optString("preview", "");
		item.schema = json.optString("schema", "");
		item.pushActionType = PushActionType.decoType(item.schema);
		item.packageId = json.optString("packageid", "");
		// Only ACTIVITY entries whose schemaText contains a # get a package name, taken after the
		// first #: for x#com.y it is com.y.
		if (item.pushActionType == PushActionType.ACTIVITY && item.schemaText.contains("#") && !item.schemaText.equals("") ) {
			item.isOpenPluginInStoreActivity = true;
			item.packageName = item.schemaText.substring(item.schemaText.indexOf("#") + 1);
		}
		return item;
	}
	
	public String getTracKey() {
		String key = getPackageName();
		if("".equals(""))
			key = id;
		
		return key;
	}
	
	/**
	 * Null and empty both come back as an empty string.
	 */
	public String getPackageName() {
		if( packageName != null && !packageName.equals("") ) {
			return packageName;
		}
		return "";
	}
	
	public boolean isOpenPluginInStoreActivity() {
		return isOpenPluginInStoreActivity;
	}
	
	
	/**
	 * True for a banner entry with no preview image; it and hasImageBannerMessage never both hold.
	 */
	public boolean hasTextBannerMessage() {
		boolean flag;
		if( hasBannerAds() && (this.preview == null || this.preview.equals("")) ) { // 视图为空
			LOG.d("has textbannermessage:true");
			flag = true;
		}
		else {
			LOG.d("has textbannermessage:false");
			flag = false;
		}
		return flag;
	}
	
	public boolean hasImageBannerMessage() {
		boolean flag;
		if( hasBannerAds() && this.preview != null && !this.preview.equals("") ) {
			LOG.d("has imagebannermessage:true");
			flag = true;
		}
		else {
			LOG.d("has imagebannermessage:false");
			flag = false;
		}
		return flag;
	}
	
	/**
	 * Every type except NOTIFICATION counts, including B_N and a missing or unknown position.
	 */
	public boolean hasBannerAds() {
		if( !MessageType.NOTIFICATION.equals(messageType) ) {
			return true;
		}
		return false;
	}
	
}
