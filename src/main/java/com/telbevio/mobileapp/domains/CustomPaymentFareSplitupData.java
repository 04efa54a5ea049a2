/*
 * Holds three strings, leftChild, middleChild and rightChild, that can be set either directly as
 * public fields or through accessors, and that are parceled in that order.
 */
package com.telbevio.mobileapp.domains;

import android.os.Parcel;
import android.os.Parcelable;

public class CustomPaymentFareSplitupData implements Parcelable {

	/**
	 * Public, so code may bypass the setters; both paths change the same field.
	 */
	public String leftChild;
	public String middleChild;
	public String rightChild;

	public String getLeftChild() {
		return leftChild;
	}

	public void setLeftChild(String leftChild) {
		this.leftChild = leftChild;
	}

	public String getMiddleChild() {
		return middleChild;
	}

	public void setMiddleChild(String middleChild) {
		this.middleChild = middleChild;
	}

	public String getRightChild() {
		return rightChild;
	}

	public void setRightChild(String rightChild) {
		this.rightChild = rightChild;
	}

	@Override
	public String toString() {
		return "CustomPaymentFareSplitupData [leftChild=" + leftChild
				+ ", middleChild=" + middleChild + ", rightChild=" + rightChild
				+ "]";
	}

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Written left, middle, right; the private constructor reads them back in the same order, so
	 * any new field must be added at matching positions in both.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(leftChild);
		dest.writeString(middleChild);
		dest.writeString(rightChild);
	}

	public CustomPaymentFareSplitupData() {
	}

	private CustomPaymentFareSplitupData(Parcel in) {
		leftChild = in.readString();
		middleChild = in.readString();
		rightChild = in.readString();
	}

	public static final Creator<CustomPaymentFareSplitupData> CREATOR = new Creator<CustomPaymentFareSplitupData>() {
		@Override
		public CustomPaymentFareSplitupData createFromParcel(Parcel in) {
			return new CustomPaymentFareSplitupData(in);
		}

		@Override
		public CustomPaymentFareSplitupData[] newArray(int size) {

			return new CustomPaymentFareSplitupData[size];
		}
	};

}
