/*
 * Maps a required donut count to a drawable; only exact matches of 50, 25, 20, 15, 10, 5 and 3 get
 * their own image.
 */
package com.dalroto.moneyscratcher.ui;

import com.dalroto.moneyscratcher.R;

public class ImageHelper {
    public static int GetSlotImage(int requiresDonuts){
        if(requiresDonuts == 50){
            return R.drawable.steak;
        }
        else if(requiresDonuts == 25){
            return R.drawable.borscht;
        }
        else if(requiresDonuts == 20){
            return R.drawable.donuts;
        }
        else if(requiresDonuts == 15){
            return R.drawable.icecream;
        }
        else if(requiresDonuts == 10){
            return R.drawable.burger;
        }
        else if(requiresDonuts == 5){
            return R.drawable.frenchfries;
        }
        else if(requiresDonuts == 3){
            return R.drawable.tea;
        }
        // Any other value, including 0 or negatives, falls back to the cookie image.
        return R.drawable.cookie;
    }
}
