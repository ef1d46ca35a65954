/*
 * Adds a name, a value and a description, each starting as an empty string, for single-item data
 * objects. Subclasses such as Key read and write these fields directly.
 */
package PrireDex.PeakPerformance.Common.Data;

public abstract class AbstractCommonItem extends AbstractCommonBase
{

	protected String itemName = "";
	protected String itemValue = "";
	protected String description = "";

	public void setItemName(String p_itemName)
	{
		itemName = p_itemName;
	}

	public String getItemName()
	{
		return itemName;
	}

	public void setItemValue(String p_itemValue)
	{
		itemValue = p_itemValue;
	}

	public String getItemValue()
	{
		return itemValue;
	}

	public void setDescription(String p_description)
	{
		description = p_description;
	}

	public String getDescription()
	{
		return description;
	}

}
