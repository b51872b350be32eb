/*
 * Carries one item of a recording stream, tagged by a stage type, with optional info and raw data.
 * The constructor sets only the type, so info and data stay null until assigned.
 */
package com.yuntongxun.ecsdk.core.base.im;

public class RecordProduct{

	private static final long serialVersionUID = -4952973778049688030L;

    
    
    public RecourProductInfo info;
    
    public byte[] data;
    
    public RecordProductType productType;
    
    
    public RecordProduct(RecordProductType productType) {
        this.productType = productType;
    }
    
    
	public enum RecordProductType {
        ProductStart,
        ProductInfo,
        ProductData,
        ProductEnd,
    }

}
