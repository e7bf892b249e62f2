/*
 * Holds a bandwidth allocation form of up to twenty numbered rows, each a label, a Boolean check
 * and an Integer value, plus a free-standing total string. getSelectedCos reads the rows in order
 * from 1 to 20 and hands each triple to getBwChartBean. It keeps only rows whose check is true,
 * turning each into a QoSProfileBWChartBean. The public name, checked and value fields and the
 * three UI model fields form a separate set: the three-argument constructor fills the first three,
 * and no method here reads any of them.
 */
package net.jalnero.jmp.client.model.profiles;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import net.jalnero.common.client.model.form.JxCheckboxUIModel;
import net.jalnero.common.client.model.form.JxLabelUIModel;
import net.jalnero.common.client.model.form.JxNumberFieldUIModel;

public class QoSProfileBWAllocationChartAssociationBean implements Serializable {
	/**
	 * These single-row public fields are set only by the three-argument constructor;
	 * getSelectedCos ignores them, so they never reach the chart list.
	 */
	public String name;
	public Boolean checked;
	public int value;
	
	/**
	 * These are public UI model references; nothing in this class assigns them, so they stay null
	 * unless code outside sets them directly.
	 */
	public JxCheckboxUIModel checkUIModel;
	public JxLabelUIModel labelUIModel;
	public JxNumberFieldUIModel valueUIModel;
	
	/**
	 * Leaves every reference field null and value at 0, so getSelectedCos on a fresh instance
	 * returns an empty list.
	 */
	public QoSProfileBWAllocationChartAssociationBean() {
		super();
	}

	/**
	 * Sets only the public name, checked and value fields; all twenty rows and total stay null.
	 */
	public QoSProfileBWAllocationChartAssociationBean(String name, Boolean checked, int value) {
		this.name = name;
		this.checked = checked;
		this.value = value;
	}
	
	/**
	 * Row 1 of twenty. Wrapper types let each part be unset: a null check counts as not selected,
	 * and the label and value are only read when the check is true.
	 */
	private String label1 ;
	private Boolean check1 ;
	private Integer value1 ;
	
	/**
	 * Rows 2 to 20 follow the same label, check and value pattern; each is reached only through
	 * its own accessors and its fixed call in getSelectedCos.
	 */
	private String label2 ;
	private Boolean check2 ;
	private Integer value2 ;
	
	private String label3 ;
	private Boolean check3 ;
	private Integer value3 ;
	
	private String label4 ;
	private Boolean check4 ;
	private Integer value4 ;
	
	private String label5 ;
	private Boolean check5 ;
	private Integer value5 ;
	
	private String label6 ;
	private Boolean check6 ;
	private Integer value6 ;
	
	private String label7 ;
	private Boolean check7 ;
	private Integer value7 ;
	
	private String label8 ;
	private Boolean check8 ;
	private Integer value8 ;
	
	private String label9 ;
	private Boolean check9 ;
	private Integer value9 ;
	
	private String label10 ;
	private Boolean check10 ;
	private Integer value10 ;
	
	private String label11 ;
	private Boolean check11 ;
	private Integer value11 ;
	
	private String label12 ;
	private Boolean check12 ;
	private Integer value12 ;
	
	private String label13 ;
	private Boolean check13 ;
	private Integer value13 ;
	
	private String label14 ;
	private Boolean check14 ;
	private Integer value14 ;
	
	private String label15 ;
	private Boolean check15 ;
	private Integer value15 ;
	
	private String label16 ;
	private Boolean check16 ;
	private Integer value16 ;
	
	private String label17 ;
	private Boolean check17 ;
	private Integer value17 ;
	
	private String label18 ;
	private Boolean check18 ;
	private Integer value18 ;
	
	private String label19 ;
	private Boolean check19 ;
	private Integer value19 ;
	
	/**
	 * Row 20 is the last one getSelectedCos visits. The rows are not kept in a collection, so
	 * adding a row needs new fields, new accessors and another hard-coded call there.
	 */
	private String label20 ;
	private Boolean check20 ;
	private Integer value20 ;
	
	/**
	 * Total is stored exactly as set; nothing here sums the row values into it, so it can differ
	 * from the sum of the selected values.
	 */
	private String total;
	
	public String getTotal() {
		return total;
	}

	public void setTotal(String total) {
		this.total = total;
	}

	public String getLabel1() {
		return label1;
	}

	public void setLabel1(String label1) {
		this.label1 = label1;
	}

	/**
	 * May return null when never set; getBwChartBean treats null the same as false.
	 */
	public Boolean getCheck1() {
		return check1;
	}

	public void setCheck1(Boolean check1) {
		this.check1 = check1;
	}

	/**
	 * Returns null until set, since the field is an Integer.
	 */
	public Integer getValue1() {
		return value1;
	}

	/**
	 * Null is accepted here, but if check1 is true, getBwChartBean unboxes the null into an int
	 * and throws NullPointerException, so a checked row needs a value.
	 */
	public void setValue1(Integer value1) {
		this.value1 = value1;
	}

	/**
	 * Rows 2 to 20 use the same plain accessors as row 1, with the same null rules for check and
	 * value.
	 */
	public String getLabel2() {
		return label2;
	}

	public void setLabel2(String label2) {
		this.label2 = label2;
	}

	public Boolean getCheck2() {
		return check2;
	}

	public void setCheck2(Boolean check2) {
		this.check2 = check2;
	}

	public Integer getValue2() {
		return value2;
	}

	public void setValue2(Integer value2) {
		this.value2 = value2;
	}

	public String getLabel3() {
		return label3;
	}

	public void setLabel3(String label3) {
		this.label3 = label3;
	}

	public Boolean getCheck3() {
		return check3;
	}

	public void setCheck3(Boolean check3) {
		this.check3 = check3;
	}

	public Integer getValue3() {
		return value3;
	}

	public void setValue3(Integer value3) {
		this.value3 = value3;
	}

	public String getLabel4() {
		return label4;
	}

	public void setLabel4(String label4) {
		this.label4 = label4;
	}

	public Boolean getCheck4() {
		return check4;
	}

	public void setCheck4(Boolean check4) {
		this.check4 = check4;
	}

	public Integer getValue4() {
		return value4;
	}

	public void setValue4(Integer value4) {
		this.value4 = value4;
	}

	public String getLabel5() {
		return label5;
	}

	public void setLabel5(String label5) {
		this.label5 = label5;
	}

	public Boolean getCheck5() {
		return check5;
	}

	public void setCheck5(Boolean check5) {
		this.check5 = check5;
	}

	public Integer getValue5() {
		return value5;
	}

	public void setValue5(Integer value5) {
		this.value5 = value5;
	}

	public String getLabel6() {
		return label6;
	}

	public void setLabel6(String label6) {
		this.label6 = label6;
	}

	public Boolean getCheck6() {
		return check6;
	}

	public void setCheck6(Boolean check6) {
		this.check6 = check6;
	}

	public Integer getValue6() {
		return value6;
	}

	public void setValue6(Integer value6) {
		this.value6 = value6;
	}

	public String getLabel7() {
		return label7;
	}

	public void setLabel7(String label7) {
		this.label7 = label7;
	}

	public Boolean getCheck7() {
		return check7;
	}

	public void setCheck7(Boolean check7) {
		this.check7 = check7;
	}

	public Integer getValue7() {
		return value7;
	}

	public void setValue7(Integer value7) {
		this.value7 = value7;
	}

	public String getLabel8() {
		return label8;
	}

	public void setLabel8(String label8) {
		this.label8 = label8;
	}

	public Boolean getCheck8() {
		return check8;
	}

	public void setCheck8(Boolean check8) {
		this.check8 = check8;
	}

	public Integer getValue8() {
		return value8;
	}

	public void setValue8(Integer value8) {
		this.value8 = value8;
	}

	public String getLabel9() {
		return label9;
	}

	public void setLabel9(String label9) {
		this.label9 = label9;
	}

	public Boolean getCheck9() {
		return check9;
	}

	public void setCheck9(Boolean check9) {
		this.check9 = check9;
	}

	public Integer getValue9() {
		return value9;
	}

	public void setValue9(Integer value9) {
		this.value9 = value9;
	}

	public String getLabel10() {
		return label10;
	}

	public void setLabel10(String label10) {
		this.label10 = label10;
	}

	public Boolean getCheck10() {
		return check10;
	}

	public void setCheck10(Boolean check10) {
		this.check10 = check10;
	}

	public Integer getValue10() {
		return value10;
	}

	public void setValue10(Integer value10) {
		this.value10 = value10;
	}

	public String getLabel11() {
		return label11;
	}

	public void setLabel11(String label11) {
		this.label11 = label11;
	}

	public Boolean getCheck11() {
		return check11;
	}

	public void setCheck11(Boolean check11) {
		this.check11 = check11;
	}

	public Integer getValue11() {
		return value11;
	}

	public void setValue11(Integer value11) {
		this.value11 = value11;
	}

	public String getLabel12() {
		return label12;
	}

	public void setLabel12(String label12) {
		this.label12 = label12;
	}

	public Boolean getCheck12() {
		return check12;
	}

	public void setCheck12(Boolean check12) {
		this.check12 = check12;
	}

	public Integer getValue12() {
		return value12;
	}

	public void setValue12(Integer value12) {
		this.value12 = value12;
	}

	public String getLabel13() {
		return label13;
	}

	public void setLabel13(String label13) {
		this.label13 = label13;
	}

	public Boolean getCheck13() {
		return check13;
	}

	public void setCheck13(Boolean check13) {
		this.check13 = check13;
	}

	public Integer getValue13() {
		return value13;
	}

	public void setValue13(Integer value13) {
		this.value13 = value13;
	}

	public String getLabel14() {
		return label14;
	}

	public void setLabel14(String label14) {
		this.label14 = label14;
	}

	public Boolean getCheck14() {
		return check14;
	}

	public void setCheck14(Boolean check14) {
		this.check14 = check14;
	}

	public Integer getValue14() {
		return value14;
	}

	public void setValue14(Integer value14) {
		this.value14 = value14;
	}

	public String getLabel15() {
		return label15;
	}

	public void setLabel15(String label15) {
		this.label15 = label15;
	}

	public Boolean getCheck15() {
		return check15;
	}

	public void setCheck15(Boolean check15) {
		this.check15 = check15;
	}

	public Integer getValue15() {
		return value15;
	}

	public void setValue15(Integer value15) {
		this.value15 = value15;
	}

	public String getLabel16() {
		return label16;
	}

	public void setLabel16(String label16) {
		this.label16 = label16;
	}

	public Boolean getCheck16() {
		return check16;
	}

	public void setCheck16(Boolean check16) {
		this.check16 = check16;
	}

	public Integer getValue16() {
		return value16;
	}

	public void setValue16(Integer value16) {
		this.value16 = value16;
	}

	public String getLabel17() {
		return label17;
	}

	public void setLabel17(String label17) {
		this.label17 = label17;
	}

	public Boolean getCheck17() {
		return check17;
	}

	public void setCheck17(Boolean check17) {
		this.check17 = check17;
	}

	public Integer getValue17() {
		return value17;
	}

	public void setValue17(Integer value17) {
		this.value17 = value17;
	}

	public String getLabel18() {
		return label18;
	}

	public void setLabel18(String label18) {
		this.label18 = label18;
	}

	public Boolean getCheck18() {
		return check18;
	}

	public void setCheck18(Boolean check18) {
		this.check18 = check18;
	}

	public Integer getValue18() {
		return value18;
	}

	public void setValue18(Integer value18) {
		this.value18 = value18;
	}

	public String getLabel19() {
		return label19;
	}

	public void setLabel19(String label19) {
		this.label19 = label19;
	}

	public Boolean getCheck19() {
		return check19;
	}

	public void setCheck19(Boolean check19) {
		this.check19 = check19;
	}

	public Integer getValue19() {
		return value19;
	}

	public void setValue19(Integer value19) {
		this.value19 = value19;
	}

	/**
	 * These are the row 20 accessors; the label becomes the cos of the chart bean when check20 is
	 * true.
	 */
	public String getLabel20() {
		return label20;
	}

	public void setLabel20(String label20) {
		this.label20 = label20;
	}

	public Boolean getCheck20() {
		return check20;
	}

	public void setCheck20(Boolean check20) {
		this.check20 = check20;
	}

	public Integer getValue20() {
		return value20;
	}

	public void setValue20(Integer value20) {
		this.value20 = value20;
	}

	/**
	 * Builds the chart list from checked rows in row order. For example, take check1 TRUE with
	 * label1 "A" and value1 30, check2 FALSE, and check3 TRUE with label3 "C" and value3 70, with
	 * all other rows null. The result is [("A", 30), ("C", 70)], and unchecked rows leave no gap.
	 * The result has 0 to 20 entries, and duplicate labels are kept.
	 */
	public List<QoSProfileBWChartBean> getSelectedCos(){
		
		
		// A new list is made on each call, so callers can change it without touching this bean's
		// fields.
		List<QoSProfileBWChartBean> selectedList = new ArrayList<QoSProfileBWChartBean>();
		
		// The same local is reused for every row; a null from getBwChartBean means the row is
		// skipped.
		QoSProfileBWChartBean bean = getBwChartBean(check1,label1,value1);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check2,label2,value2);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check3,label3,value3);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check4,label4,value4);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check5,label5,value5);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check6,label6,value6);
		if(bean != null) {
			selectedList.add(bean);
		}
		bean = getBwChartBean(check7,label7,value7);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check8,label8,value8);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check9,label9,value9);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check10,label10,value10);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check11,label11,value11);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check12,label12,value12);
		if(bean != null) {
			selectedList.add(bean);
		}
		bean = getBwChartBean(check13,label13,value13);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check14,label14,value14);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check15,label15,value15);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check16,label16,value16);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check17,label17,value17);
		if(bean != null) {
			selectedList.add(bean);
		}
		bean = getBwChartBean(check18,label18,value18);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check19,label19,value19);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		bean = getBwChartBean(check20,label20,value20);
		if(bean != null) {
			selectedList.add(bean);
		}
		
		// The list is returned without any total; adding up the bwAlloc values is left to the
		// caller.
		return selectedList;
	}
	
	/**
	 * Returns a chart bean only when check is Boolean.TRUE; both null and FALSE give null. The
	 * null test comes first so the && stops before check is unboxed, which would throw on null.
	 * The label is passed through unchanged and may be null. The value is unboxed to int for the
	 * constructor, so a true check with a null value throws NullPointerException.
	 */
	public QoSProfileBWChartBean getBwChartBean(Boolean check,String label,Integer value){
		if(check != null && check) {
			return( new QoSProfileBWChartBean(label,value));
		}
		// Callers must test the result for null, as getSelectedCos does before adding.
		return null;
	}
}
