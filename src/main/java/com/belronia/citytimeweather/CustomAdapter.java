/*
 * Adapter for the city spinner, backed by SpinnerModel items. The closed spinner uses
 * top_spinner_row, and the open list uses spinner_rows. Both build a fresh row on every call and
 * ignore convertView. They draw each label with a vertical gradient shader and load the item's
 * image URL with Picasso for every position except 0. The fields tempValues, label, cityLogo and
 * bgImage are overwritten on each call, so they hold only the last row built.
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.squareup.picasso.Picasso;

import java.util.ArrayList;

import jp.wasabeef.picasso.transformations.RoundedCornersTransformation;

public class CustomAdapter extends ArrayAdapter<String>{

	public Resources res;
	SpinnerModel tempValues=null;
	LayoutInflater inflater;
	private ArrayList data;
	TextView label;
	ImageView cityLogo;
	ImageView bgImage;
	Context mContext;
	Bitmap icon=null;
	Typeface font;
	Typeface font2;
	
	private Activity activity;
	/**
	 * The context must be an Activity, because it is also stored as activity and used for assets.
	 * objects is the same list that the base adapter receives, and it must hold SpinnerModel
	 * items, since rows cast each one.
	 */
	public CustomAdapter(CustomSpinner context, int textViewResourceId, ArrayList objects, Resources resLocal) {
		super(context, textViewResourceId, objects);
		
		/************************************************************************************
		 * Take passed values to local variables 
		 ***********************************************************************************/
		mContext=context;
		activity=context;
		data=objects;
		res=resLocal;
		
		/************************************************************************************
		 * Layout inflator to call external xml layout ()
		 ***********************************************************************************/
		inflater = ( LayoutInflater )context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);	
		// Fonts are loaded from the assets folder
		font = Typeface.createFromAsset(activity.getAssets(), "Lobster_1.3.otf");
		// Both views style their labels with font2.
		font2=Typeface.createFromAsset(activity.getAssets(), "PTN57F.ttf");
	}

	@Override
	public View getDropDownView(int position, View convertView, ViewGroup parent) {
		return getCustomView(position, convertView, parent);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The closed spinner shows only the selected item, built by getCustomViewSpinner.
		return getCustomViewSpinner(position, convertView, parent);
	}

	// This funtion called for each row ( Called data.size() times )
	private View getCustomViewSpinner(int position, View convertView, ViewGroup parent) {

		/********** Inflate top_spinner_row.xml file for each row ************/
		View row = inflater.inflate(R.layout.top_spinner_row, parent, false);
		tempValues=null;
		// The cast fails if the list holds anything other than SpinnerModel.
		tempValues = (SpinnerModel) data.get(position);
		label=(TextView)row.findViewById(R.id.citytop);
		cityLogo=(ImageView)row.findViewById(R.id.imagetop);
		bgImage=(ImageView)row.findViewById(R.id.drop_down_Icon);	
		// A vertical gradient from y=0 to y=100 at x=5, set as the paint shader, so it colors the
		// text itself.
		Shader textShader=new LinearGradient(5, 0, 5, 100,
                new int[]{Color.rgb(250,32,36),Color.BLACK,Color.YELLOW,Color.WHITE},
                new float[]{0,1,2,3}, Shader.TileMode.CLAMP);
		
		// Position 0 is the prompt entry. When it is selected, the closed spinner shows "Please
		// select city" in place of its name and loads no image.
		if(position==0){
			label.setText("Please select city");
			label.getPaint().setShader(textShader);
			label.setTypeface(font2);	
			bgImage.setImageResource(R.drawable.btn_dropdown);
		}
		else{
			label.setText(tempValues.getCityName());
			label.getPaint().setShader(textShader);
			label.setTypeface(font2);	
			bgImage.setImageResource(R.drawable.btn_dropdown);
			/*********** Set Image to ImageView ***********/
			Uri imageUri=Uri.parse(tempValues.getImageUrl());
            // The world_time_icon drawable is shown while loading and on failure. The image is
            // resized to 130x100 and given 5 px rounded corners with a 5 px margin.
            Picasso.with(mContext)
            .load(imageUri)
            .transform(new RoundedCornersTransformation(5,5))
            .resize(130,100)
            .placeholder(R.drawable.world_time_icon)
            .error(R.drawable.world_time_icon)
            .into(cityLogo);   
		}
		
		return row;		
	}
	
	public View getCustomView(int position, View convertView, ViewGroup parent) {

		/********** Inflate spinner_rows.xml file for each row ************/
		View row = inflater.inflate(R.layout.spinner_rows, parent, false);
		tempValues=null;
		tempValues = (SpinnerModel) data.get(position);
		label=(TextView)row.findViewById(R.id.city);
		cityLogo=(ImageView)row.findViewById(R.id.image);
		Shader textShader=new LinearGradient(5, 0, 5, 100,
                new int[]{Color.rgb(250,32,36),Color.BLACK,Color.YELLOW,Color.WHITE},
                new float[]{0,1,2,3}, Shader.TileMode.CLAMP);
		// In the open list, position 0 shows its own name but still gets no image.
		if(position==0){
			label.setText(tempValues.getCityName());
			label.getPaint().setShader(textShader);
			label.setTypeface(font2);	
		}
		else
		{			
			label.setText(tempValues.getCityName());
			label.getPaint().setShader(textShader);
			label.setTypeface(font2);	
			/*********** Set Image to ImageView ***********/
			Uri imageUri=Uri.parse(tempValues.getImageUrl());
            // Same loading as the closed view, but at 120x90.
            Picasso.with(mContext)
            .load(imageUri)
            .transform(new RoundedCornersTransformation(5,5))
            .resize(120,90)
            .placeholder(R.drawable.world_time_icon)
            .error(R.drawable.world_time_icon)
            .into(cityLogo);
		}
		
		return row;
	}
}
