/*
 * Describes a stored image by id, name, width and height, with getters and no setters.
 */
package net.jalnero.jmp.cmp.systemService.image;

import java.io.Serializable;

public class ImageInfo implements Serializable {
	private int id;
	private String name;
	private int width;
	private int height;
        
	/**
	 * Width and height stay 0 with this constructor.
	 */
	public ImageInfo(int id, String name){
		this.id = id;
		this.name = name;
	}
        
        public ImageInfo(int id, String name, int width, int height) {
                this.id = id;
		this.name = name;
		this.width = width;
		this.height = height;
        }
	
	public int getImageId(){
		return this.id;
	}
	
	public String getImageName(){
		return this.name;
	}
	
	public int getImageWidth(){
	        return this.width;
	}
        
        public int getImageHeight(){
                return this.height;
        }
}
