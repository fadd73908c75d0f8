/*
 * Looks up resource ids and dimensions by name, switches the locale of the app's resources, and
 * builds a circular drawable from a bitmap resource.
 */
package com.dratefen.dms.app.util;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;

import java.util.Locale;

import junit.framework.Assert;

public class ResourcesUtil {

	/**
	 * Resources 와 Locale 등 기타 리소스 사용에 대한 유틸클래스
	 */
	
	
	/**
	 * id 자원을 가져온다. ex) "string","id","color","drawable"
	 */
	public static int getResourcesId(Context context, String defType, String resName) {
		Assert.assertNotNull(context);
		Assert.assertNotNull(resName);

		// getIdentifier returns 0 when no resource of that type and name exists in the app
		// package. The junit asserts throw AssertionFailedError on a null context or name.
		return context.getResources().getIdentifier(resName, defType, context.getPackageName());
	}

	public static int getDrawable(Context context, String resName) {
		Assert.assertNotNull(context);
		Assert.assertNotNull(resName);
		return context.getResources().getIdentifier(resName, "drawable", context.getPackageName());
	}

	public static void changeLocale(Context context, Locale locale) {
		if (locale != null) {
			Configuration config = new Configuration();
			config.locale = locale;
			  // A new Configuration carries only the locale, which is applied to this context's
			  // Resources; a null locale leaves everything unchanged.
			  context.getResources().updateConfiguration(config, context.getResources().getDisplayMetrics());
		}

	}

	public static void changeEn(Context context) {
		changeLocale(context,Locale.US);
	}

	public static void changeKr(Context context) {
		changeLocale(context, Locale.KOREA);
	}

	public static void changeZhCn(Context context) {
		changeLocale(context,Locale.CHINA);
	}

	public static void changeZhTw(Context context) {
		changeLocale(context,Locale.TAIWAN);
	}

      public static float getDimension(Context context, String resName)
      {
      // An unknown name resolves to id 0, for which getDimension throws
      // Resources.NotFoundException.
      return context.getResources().getDimension(context.getResources().getIdentifier(resName,"dimen",context.getPackageName()));
      }

      public static int getDimensionPixelSize(Context context, String resName)
      {
      // The value is converted to whole pixels, unlike the float returned by getDimension.
      return context.getResources().getDimensionPixelSize(context.getResources().getIdentifier(resName,"dimen",context.getPackageName()));
      }
      
    private Drawable getRoundedBitmap(Context context,int id){
        Bitmap origin = BitmapFactory.decodeResource(context.getResources(), id);
        Bitmap newBitmap = null;
        
        // Crops the centred square whose side is the shorter edge; a 400x300 bitmap starts at x =
        // 200 - 150 = 50 and takes 300x300.
        if(origin.getWidth() >= origin.getHeight()){
            newBitmap = 
            Bitmap.createBitmap(origin, origin.getWidth()/2 - origin.getHeight()/2, 0, origin.getHeight(), origin.getHeight());
        }else{
            newBitmap = 
            Bitmap.createBitmap(origin,0, origin.getHeight()/2 - origin.getWidth()/2, origin.getWidth(), origin.getWidth() );
        }

        RoundedBitmapDrawable roundedBitmapDrawable = 
            RoundedBitmapDrawableFactory.create(context.getResources(),newBitmap);
        // A radius of half the side turns the square into a circle.
        roundedBitmapDrawable.setCornerRadius(newBitmap.getWidth() / 2);
        roundedBitmapDrawable.setAntiAlias(true);
        
        return roundedBitmapDrawable;
    }

}
