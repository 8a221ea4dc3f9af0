/*
 * A dialog with one numbered promo image above HTML text read from the raw adcopy resource, with
 * clickable links. The caller sets the image index with setAd before show(), because onCreate runs
 * on the first show and picks the drawable from that index.
 */
package com.brivomex.android.joefinder;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.brivomex.android.joefinderfree.R;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class SuperAd extends Dialog
{
	private int ad;
	/**
	 * Static so the static readRawTextFile can reach resources; each new SuperAd overwrites it.
	 */
	private static Context mContext = null;
	private ImageView superPicture;
	
	/**
	 * Highest image index that MainActivity cycles through before wrapping to 0.
	 */
	public final static int MAX_SUPERADS = 8;
	
	public SuperAd(Context context)
	{
        super(context);
        mContext = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        setContentView(R.layout.superad);
        
        superPicture = (ImageView)findViewById(R.id.superimg);
        TextView supertxt = (TextView)findViewById(R.id.supertxt);
        supertxt.setGravity(Gravity.CENTER_HORIZONTAL);
        
        String ad_image_name = "ic_superad";
        // Index 0 uses ic_superad and n > 0 uses ic_superadn, so 3 gives ic_superad3.
        // getIdentifier returns 0 when no drawable has that name.
        if (ad > 0)
        	ad_image_name += Integer.toString(ad);
        
        int resID = mContext.getResources().getIdentifier(ad_image_name, "drawable", mContext.getPackageName());
	    
        supertxt.setText(Html.fromHtml(readRawTextFile(R.raw.adcopy)));
        superPicture.setImageResource(resID);
        
        supertxt.setMovementMethod(LinkMovementMethod.getInstance());
        supertxt.setLinkTextColor(Color.BLUE);
    }
    
    public void setAd(int in_ad)
    {
    	ad = in_ad;
    }

    private static String readRawTextFile(int id)
    {
       InputStream inputStream = mContext.getResources().openRawResource(id);

       InputStreamReader in = new InputStreamReader(inputStream);
       BufferedReader buf = new BufferedReader(in);
       String line;
       StringBuilder text = new StringBuilder();
       try
       {
          // Lines are appended with their line breaks dropped.
          while (( line = buf.readLine()) != null)
          {
        	  text.append(line);
          }
       } catch (IOException e)
       {
          // A read error returns null instead of text; finally closes the reader either way.
          return null;
       } finally
       {
          try { buf.close(); } catch (IOException e) { }
       }
       return text.toString();
      }
}
