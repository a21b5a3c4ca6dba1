/*
 * Switch-like label that shows an all-on or all-off string, coloured by state. The constructor
 * inflates the layout and reads the isDefault attribute, which fixes both colours once. setActive
 * then updates text, selected state and colour together. Child views are found through a small
 * cache kept per instance.
 */
package com.dortato.alarmamore.util.customViews;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.dortato.alarmamore.R;
import com.dortato.alarmamore.ResourceIds;
import com.dortato.alarmamore.settings.SavedSettingsUtils;

import java.util.HashMap;

public final class MySwitchButton extends RelativeLayout {
   private HashMap viewCache;
   private int onTextColor;
   private int offTextColor;
   /**
    * With isDefault, the colours are gray and white whatever the theme. Otherwise theme 0 uses
    * aquamarine, 1 white, 2 green_safe and 3 pink for on. Off is gray_darker for theme 3 and gray
    * for themes 0 to 2.
    */
   private void setStyle(boolean isDefault) {
      if(isDefault) {
         this.offTextColor = R.color.gray;
         this.onTextColor = R.color.white;
      } else {
         Integer colorTheme =  SavedSettingsUtils.getColorTheme(this.getContext());
         if (colorTheme != null && colorTheme == 0) {
            this.offTextColor = R.color.gray;
            this.onTextColor = R.color.aquamarine;
         } else if (colorTheme == null || colorTheme != 3) {

            if (colorTheme != null && colorTheme == 1) {
               this.offTextColor = R.color.gray;
               this.onTextColor = R.color.white;
            } else if (colorTheme != null && colorTheme == 2) {
               this.offTextColor = R.color.gray;
               this.onTextColor = R.color.green_safe;
            }
         } else {
            this.offTextColor = R.color.gray_darker;
            this.onTextColor = R.color.pink;
         }
      }

   }

   public final void setActive(boolean active) {
      TextView switchItem = (TextView)this.findCachedViewById(ResourceIds.resId2131362633);
      switchItem.setText(this.getContext().getString(active?R.string.all_on:R.string.all_off));
      this.setSelected(active);
      ((TextView)this.findCachedViewById(ResourceIds.resId2131362633)).setTextColor(ContextCompat.getColor(this.getContext(),active?this.onTextColor:this.offTextColor));
   }

   public MySwitchButton(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public MySwitchButton(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      TypedArray attributes = context.getTheme().obtainStyledAttributes(attrs, R.styleable.MySwitch, 0, 0);
      inflate(context, R.layout.my_swtich_button, this);

      // The attributes are recycled in finally, so they are released even if setStyle throws.
      try {
         this.setStyle(attributes.getBoolean(R.styleable.MySwitch_isDefault, false));
      } finally {
         attributes.recycle();
      }

   }

   /**
    * Caches each lookup by id. A null result is stored, but get returns null for it, so that id is
    * searched again on the next call.
    */
   public View findCachedViewById(int id) {
      if(this.viewCache == null) {
         this.viewCache = new HashMap();
      }

      View view = (View)this.viewCache.get(id);
      if(view == null) {
         view = this.findViewById(id);
         this.viewCache.put(id, view);
      }

      return view;
   }
}
