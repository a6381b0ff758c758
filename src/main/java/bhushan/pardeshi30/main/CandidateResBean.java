/*
 * Holds one candidate record as private string fields, with no constructor and no setters. Such
 * fields can only be filled through reflection, for example by a JSON deserializer writing fields
 * by name, and they stay null otherwise. The getters cover only part of the fields and map
 * snake_case names to camel-case methods; for example, getSrNo returns sr_no. Many fields, such as
 * firstname and email, have no getter. CandidateListAdapter reads getSrNo, getLastname, getDob,
 * getCity, getEducation, getOccupation and getHeight for each row.
 */
package bhushan.pardeshi30.main;

public class CandidateResBean
{

    private String firstname;
    private String email;
    private String city;
    private String fees;
    private String education;
    private String occupation;
    private String income;
    private String dob;
    private String bplace;
    private String height;
    private String bloodgr;
    private String weight;
    private String complexion;
    private String physic;
    private String lens;
    private String specs;
    private String personality;
    private String abnormality;
    private String diet;
    private String nadi;
    private String horo;
    private String mangal;
    private String sunsign;
    private String devak;
    private String father;
    private String mother;
    private String gan;
    private String charan;
    private String goatra;
    private String mangalik;
    private String brother;
    private String sister;
    private String mbrother;
    private String msister;
    /**
     * Its first two letters choose the photo folder and placeholder in CandidateListAdapter, and
     * its lower-cased form names the photo file.
     */
    private String sr_no;
    private String parent_resident;
    private String address1;
    private String address2;
    private String poccupation;
    private String estate;
    private String native_place;
    private String horo_detials;
    /**
     * When null or empty, CandidateListAdapter hides the surname view instead of showing empty
     * parentheses.
     */
    private String lastname;
    private String age_diff;
    private String exp_cast;
    private String mname;
    private String mobile2;
    private String adv;
    private String photo;
    private String nakshatra;
    private String divorcee_yn;
    private String user_type;
    private String dor;
    private String btime;
    private String user_id;
    private String record_from;
    private String education_expect;
    private String mobile;
    private String phone2;
    private String view_dt;
    private String parent_fullname;
    private String last_modify;
    private String phone;
    private String intercast;
    private String intercast_if;
    private String subcast;
    private String payment_method;
    private String month;
    private String educ_exp;
    private String del_status;
    private String educ;
    private String bypost;
    private String pref_city;
    private String dis_snap;
    private String expectation;

    /**
     * Returns height_diff, which is declared just below; Java resolves fields regardless of where
     * they appear in the class.
     */
    public String getHeightDiff() {
        return height_diff;
    }

    private String height_diff;
    private String occupation_expect;

    public String getOccupationExpect() {
        return occupation_expect;
    }

    public String getDelStatus() {
        return del_status;
    }

    public String getPrefCity() {
        return pref_city;
    }

    public String getMangalik() {
        return mangalik;
    }

    public String getExpCast() {
        return exp_cast;
    }

    /**
     * Returned as the raw string; no conversion to a boolean happens here.
     */
    public String getDivorceeYn() {
        return divorcee_yn;
    }

    public String getEducExp() {
        return educ_exp;
    }

    /**
     * A missing value returns null, which the adapter's prefix check turns into a caught
     * exception.
     */
    public String getSrNo() {
        return sr_no;
    }

    public String getLastname() {
        return lastname;
    }

    public String getParentResident() {
        return parent_resident;
    }

    public String getCity() {
        return city;
    }

    public String getEducation() {
        return education;
    }

    public String getOccupation() {
        return occupation;
    }

    public String getIncome() {
        return income;
    }

    public String getDob() {
        return dob;
    }

    public String getBplace() {
        return bplace;
    }

    /**
     * Shown in the row exactly as stored, with no unit or formatting added.
     */
    public String getHeight() {
        return height;
    }

    public String getBloodgr() {
        return bloodgr;
    }

    public String getComplexion() {
        return complexion;
    }

    public String getSpecs() {
        return specs;
    }

    public String getHoro() {
        return horo;
    }

    public String getMangal() {
        return mangal;
    }

    public String getMother() {
        return mother;
    }

    public String getFather() {
        return father;
    }

    public String getBrother() {
        return brother;
    }

    public String getSister() {
        return sister;
    }

    public String getMbrother() {
        return mbrother;
    }

    public String getMsister() {
        return msister;
    }

    public String getNativePlace() {
        return native_place;
    }

    public String getEstate() {
        return estate;
    }

    /**
     * Returns mama, one of two fields declared at the end of the class that behave like any other
     * field.
     */
    public String getMama() {
        return mama;
    }

    public String getRelatives() {
        return relatives;
    }

    public String getAgeDiff() {
        return age_diff;
    }

    public String getDevak() {
        return devak;
    }

    private String mama;
    private String relatives;

}
