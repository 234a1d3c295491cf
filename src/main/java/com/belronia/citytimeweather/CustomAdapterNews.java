/*
 * Builds each news row from a SpinnerModelNews item. The date is drawn with a red gradient shader
 * and the font loaded from assets, and the "more news" string is rendered as HTML. The item's
 * image URL is loaded three times: plain into the middle view, and blurred into the left and right
 * side views. Every call inflates a new row and ignores convertView.
 */
package com.belronia.citytimeweather;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Shader;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class CustomAdapterNews extends ArrayAdapter<String>{

	public Resources res;
	SpinnerModelNews tempValues=null;
	LayoutInflater inflater;
	private ArrayList data;
	TextView label;
	ImageView cityLogo;
    TextView date;
    TextView moreNews;
    ImageView imgLeftBlare;
    ImageView imgRightBlare;
    RelativeLayout parentLayout;

    private static final float BLUR_RADIUS = 25f;

    Bitmap icon=null;
	Typeface font;
	Typeface font2;

	private Activity activity;
	/**
	 * The context must be an Activity, and objects must hold SpinnerModelNews items, since rows
	 * cast each one.
	 */
	public CustomAdapterNews(CustomNewsSpinner context, int textViewResourceId, ArrayList objects, Resources resLocal) {
		super(context, textViewResourceId, objects);
		
		/************************************************************************************
		 * Take passed values to local variables 
		 ***********************************************************************************/
		activity=context;
		data=objects;
		res=resLocal;
		
		/************************************************************************************
		 * Layout inflator to call external xml layout ()
		 ***********************************************************************************/
		inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		return getCustomViewSpinner(position, convertView, parent);
	}

	// This funtion called for each row ( Called data.size() times )
	private View getCustomViewSpinner(final int position, View convertView, ViewGroup parent) {

		/********** Inflate spinner_rows_news.xml file for each row ************/
		View row = inflater.inflate(R.layout.spinner_rows_news, parent, false);
		tempValues=null;
		// The cast fails on any other item type.
		tempValues = (SpinnerModelNews) data.get(position);
		date=(TextView)row.findViewById(R.id.date);
        moreNews=(TextView)row.findViewById(R.id.more);
        cityLogo=(ImageView)row.findViewById(R.id.image);
        imgLeftBlare = (ImageView) row.findViewById(R.id.imageleftblare);
        imgRightBlare = (ImageView) row.findViewById(R.id.imagerightblare);
        parentLayout = (RelativeLayout) row.findViewById(R.id.parentRelativelayout);
        // Font is loaded from the assets folder
        font2 = Typeface.createFromAsset(activity.getAssets(), "PTN57F.ttf");
		Shader textShader=new LinearGradient(5, 0, 5, 100,
                new int[]{Color.rgb(80,42,42),Color.RED,Color.RED,Color.WHITE},
                new float[]{0,1,2,3}, Shader.TileMode.CLAMP);

            date.setText(tempValues.getDate());
    		date.getPaint().setShader(textShader);
    		date.setTypeface(font2);
            // From Nougat on, the flagged form of fromHtml is used, where compact mode separates
            // block elements with single line breaks. Older versions fall back to the one-argument
            // form.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                moreNews.setText(Html.fromHtml(tempValues.getMoreNews(), Html.FROM_HTML_SEPARATOR_LINE_BREAK_LIST | Html.FROM_HTML_MODE_COMPACT));
            } else {
                moreNews.setText(Html.fromHtml(tempValues.getMoreNews()));
            }
	
			
			/*********** Set Image to ImageView ***********/
            Uri imageUri=Uri.parse(tempValues.getImage());
            // Plain copy for the centre image view.
            Picasso.with(activity)
                    .load(imageUri)
                    .into(cityLogo);
            // Each blurred load gets its own BlurTransform, and each of those creates its own
            // RenderScript context.
            Picasso.with(activity)
                    .load(imageUri)
                    .transform(new BlurTransform(activity))
                    .into(imgLeftBlare);

            Picasso.with(activity)
                    .load(imageUri)
                    .transform(new BlurTransform(activity))
                    .into(imgRightBlare);
		
		return row;		
	}
}
