/*
 * A mutable holder for one product record: name, description, unit of measure (UOM), a UOM list
 * kept as a single string, and a map of attribute names to values. Every field starts null unless
 * the three-argument constructor fills name, description and UOM. The attribute map is stored and
 * returned by reference, so changes a caller makes to that map show through this container.
 */
package com.selnolia.apps.visualModeler.util;

import com.selnolia.api.apps.visualModeler.IProductInfoContainer;

import java.util.Map;

public class ProductInfoContainer implements IProductInfoContainer
{
	private String productDescription = null;
	private String productName = null;
	private String productUOM = null;
	private String productUOMList = null;
	/**
	 * Package-private, unlike the other fields; it stays null until setAttributeMap is called.
	 */
	Map<String, String> attributeMap = null;
	
	public ProductInfoContainer()
	{
	}

	public ProductInfoContainer(String productName, String productDescription, String productUOM)
	{
		super();
		this.productName = productName;
		this.productDescription = productDescription;
		this.productUOM = productUOM;
	}
	
	public String getProductDescription()
	{
		return productDescription;
	}

	public String getProductName()
	{
		return productName;
	}

	public String getProductUOM()
	{
		return productUOM;
	}

	public void setProductDescription(String productDescription)
	{
		this.productDescription = productDescription;
	}

	public void setProductName(String productName)
	{
		this.productName = productName;
	}

	public void setProductUOM(String productUOM)
	{
		this.productUOM = productUOM;
	}

	public String getProductUOMList()
	{
		return productUOMList;
	}

	public void setProductUOMList(String productUOMList)
	{
		this.productUOMList = productUOMList;
	}

	public Map<String, String> getAttributeMap()
	{
		return attributeMap;
	}

	public void setAttributeMap(Map<String, String> attributeMap)
	{
		this.attributeMap = attributeMap;
	}	
	
}
