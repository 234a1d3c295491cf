package com.belronia.citytimeweather;

import android.content.Context;
import android.graphics.Bitmap;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;

import com.squareup.picasso.Transformation;

/**
 * Picasso transformation that returns a blurred copy made with RenderScript. Every instance
 * reports the same cache key "blur", so Picasso cannot tell two instances' results apart.
 */
public class BlurTransform implements Transformation {
    RenderScript rs;

    public BlurTransform(Context context) {
        super();
        // Each instance creates its own RenderScript context; CustomAdapterNews makes a new
        // instance for every blurred image.
        rs = RenderScript.create(context);
    }

    @Override
    public Bitmap transform(Bitmap bitmap) {
        // Create another bitmap that will hold the results of the filter.
        Bitmap blurredBitmap = Bitmap.createBitmap(bitmap);

        // Allocate memory for Renderscript to work with
        Allocation input = Allocation.createFromBitmap(
                rs,
                bitmap,
                Allocation.MipmapControl.MIPMAP_FULL,
                Allocation.USAGE_SHARED
        );
        // The output has the same type and size as the input, so copyTo fills blurredBitmap
        // exactly.
        Allocation output = Allocation.createTyped(rs, input.getType());

        // Load up an instance of the specific script that we want to use.
        ScriptIntrinsicBlur scriptIntrinsicBlur = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
        // The U8_4 element matches 32-bit, four-channel bitmaps; the radius must stay within
        // ScriptIntrinsicBlur's 0 to 25 range.
        scriptIntrinsicBlur.setInput(input);

        // Set the blur radius
        scriptIntrinsicBlur.setRadius(10);

        // Start the ScriptIntrinisicBlur
        scriptIntrinsicBlur.forEach(output);

        // Copy the output to the blurred bitmap
        output.copyTo(blurredBitmap);

        // The transform runs once per instance, so its RenderScript work is released here.
        input.destroy();
        output.destroy();
        scriptIntrinsicBlur.destroy();
        rs.destroy();

        return blurredBitmap;
    }

    @Override
    public String key() {
        return "blur";
    }
}
