/*
 * Carries out the action of a tapped banner entry. It records the click with the entry's tracking
 * key, then opens a web page, a market search or another app's launcher activity depending on the
 * decoded action type.
 */
package com.peldadex.banner;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.Log;

import com.peldadex.banner.to.PushEntity;
import com.peldadex.publiclibrary.utils.BaseStatUtils;
import com.peldadex.publiclibrary.utils.CommentUtils;

public class PushUtil {

	public static void handleBannerClick(Context c, PushEntity pushEntity) {
		if (pushEntity != null) {
			BaseStatUtils.onClickBannerPush(c, pushEntity.getTracKey());
			// An unknown or empty schema decodes to null and takes no action.
			if (pushEntity.pushActionType == null) {
				return;
			}
			switch (pushEntity.pushActionType) {

			case URL:
				try {
					String url = pushEntity.schemaText;
					if (!url.startsWith("http://") && !url.startsWith("https://")) {
						url = "http://" + pushEntity.schemaText;
					}

					Intent in = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
					c.startActivity(in);
				} catch (Exception e) {
					Log.v("test", e.toString());
				}
				break;

			case MARKET:
				CommentUtils.searchInMarket(c, pushEntity.schemaText);
				break;

			// For a schemaText of a.b#Main, the package is a.b and the component class is
			// a.b.Main.
			case APP: {
				try {
					// schemaText has the form "package#activity"
					String packageName = pushEntity.schemaText.substring(0,
							pushEntity.schemaText.indexOf("#"));
					String activi = pushEntity.schemaText
							.substring(pushEntity.schemaText.indexOf("#") + 1);

					Intent intent = new Intent(Intent.ACTION_MAIN);
					intent.addCategory(Intent.CATEGORY_LAUNCHER);
					ComponentName cn = new ComponentName(packageName, packageName
							+ "." + activi);
					intent.setComponent(cn);
					c.startActivity(intent);

					Log.v("test", "packageName:" + packageName + "activi:" + activi);
				} catch (Exception e) {
					// No "#" in the text, or the activity is not installed.
					Log.v("test", e.toString());
				}
			}
				break;
			// ACTIVITY and NOACTION land here and do nothing on click.
			default:
				break;

			}
		}

	}
}
