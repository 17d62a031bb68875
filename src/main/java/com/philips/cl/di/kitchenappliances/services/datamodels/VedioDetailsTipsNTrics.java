/*
 * Holds six strings for one video entry: a default URL, three more named avance, viva and
 * viva_plus, a thumbnail and a description key. It is set through plain accessors and copied with
 * clone.
 */
package com.philips.cl.di.kitchenappliances.services.datamodels;

import java.io.Serializable;

/**
 * The <code> 
 * VedioDetailsTipsNTrics </code> class is used to store video details
 */
public class VedioDetailsTipsNTrics implements Cloneable, Serializable {

	private static final long serialVersionUID = 1271387175392909601L;
	private String defaulturl, avance, viva, viva_plus, thumbnailimage, descriptionkey;

	public String getDefaulturl() {
		return defaulturl;
	}

	public void setDefaulturl(String defaulturl) {
		this.defaulturl = defaulturl;
	}

	public String getAvance() {
		return avance;
	}

	public void setAvance(String avance) {
		this.avance = avance;
	}

	public String getViva() {
		return viva;
	}

	public void setViva(String viva) {
		this.viva = viva;
	}

	public String getViva_plus() {
		return viva_plus;
	}

	public void setViva_plus(String viva_plus) {
		this.viva_plus = viva_plus;
	}

	public String getThumbnailimage() {
		return thumbnailimage;
	}

	public void setThumbnailimage(String thumbnailimage) {
		this.thumbnailimage = thumbnailimage;
	}

	public String getDescriptionkey() {
		return descriptionkey;
	}

	public void setDescriptionkey(String descriptionkey) {
		this.descriptionkey = descriptionkey;
	}

	/**
	 * super.clone copies the fields one by one; because every field is an immutable String, the
	 * copy is fully independent. The narrowed return type spares callers a cast, but they must
	 * still handle CloneNotSupportedException, which Object.clone throws only when Cloneable is
	 * absent.
	 */
	@Override
	public VedioDetailsTipsNTrics clone() throws CloneNotSupportedException {

		return (VedioDetailsTipsNTrics) super.clone();
	}
}
