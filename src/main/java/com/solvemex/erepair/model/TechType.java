/*
 * A skill category keyed by a string id, with flags that decide whether it is offered for
 * certification and for tasks. The nested Level holds a numeric level and its label. Both types
 * define value equality so they work in comparisons and hashed collections. Their toString returns
 * the display label, so they render directly wherever toString is used.
 */
package com.solvemex.erepair.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class TechType implements Serializable {
	
	@SerializedName("catid")
	public String id;
	
	@SerializedName("name")
	public String name;
	
	@SerializedName("certify_enable")
	public int certifyEnable;
	
	@SerializedName("task_enable")
	public int taskEnable;
	
	/**
	 * Only the value 1 enables it; any other value, including the default 0, hides the type.
	 */
	public boolean showForCertify() {
		return this.certifyEnable == 1;
	}
	
	public boolean showForTask() {
		return this.taskEnable == 1;
	}
	
	@Override
	public String toString() {
		return this.name;
	}
	
	/**
	 * Equal when both id and name match. A null id or name on this object throws
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		boolean result = true;
		
		if (this == o) {
			result = true;
			
		} else if (!(o instanceof TechType)) {
			result = false;
			
		} else {
			TechType that = (TechType)o;
			
			if (!this.id.equals(that.id)) {
				result = false;
				
			} else if (!this.name.equals(that.name)) {
				result = false;
			}
		}
		
		return result;
	}
	
	/**
	 * Parses the id as an integer, so a null or non-numeric id throws NumberFormatException. For
	 * example, id "3" with a name hash of 100 gives (3 + 31) * 31 + 100 = 1154.
	 */
	@Override
	public int hashCode() {
		int result = Integer.valueOf(id) + 31;
		result = 31 * result + name.hashCode();
		return result;
	}
	
	public static class Level implements Serializable {
		
		@SerializedName("name")
		public String levelDesc;
		
		@SerializedName("catid")
		public int level;
		
		@Override
		public String toString() {
			return this.levelDesc;
		}
		
		/**
		 * Levels compare by number alone and levelDesc is ignored, so (2, "A") equals (2, "B").
		 */
		@Override
		public boolean equals(Object o) {
			boolean result = true;
			
			if (this == o) {
				result = true;
				
			} else if (!(o instanceof Level)) {
				result = false;
				
			} else {
				Level that = (Level)o;
				
				if (this.level != that.level) {
					result = false;
				}
			}
			
			return result;
		}
		
		/**
		 * Returns the level number itself, matching equals, which also uses only that number.
		 */
		@Override
		public int hashCode() {
			return level;
		}
		
		public Level(int level, String levelDesc) {
			this.level = level;
			this.levelDesc = levelDesc;
		}
	}
}
