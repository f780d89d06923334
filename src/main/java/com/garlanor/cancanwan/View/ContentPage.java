/*
 * Enum of four pages whose position values equal their declaration order. Lookups by position
 * index into values(), and getPageNames returns the constant names in that same order.
 */
package com.garlanor.cancanwan.View;

public enum ContentPage {  
    新闻(0), 教育(1),体育(2),娱乐(3);
  
    private final int position;  
  
    ContentPage(int position) {  
        this.position = position;  
    }  
  
    public int getPosition() {  
        return position;  
    }  
      
    public static ContentPage getPage(int position) {  
        // Relies on position matching the ordinal; any position outside 0–3 throws
        // ArrayIndexOutOfBoundsException.
        return ContentPage.values()[position];  
    }  
      
    public static int size(){  
        return ContentPage.values().length;  
    }  
      
    public static String[] getPageNames(){  
        ContentPage[] pages = ContentPage.values();  
        String[] pageNames = new String[pages.length];  
        for (int i = 0; i < pages.length; i++) {  
            pageNames[i] = pages[i].name();  
        }  
        return pageNames;  
    }  
  
}
