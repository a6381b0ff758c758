/*
 * Holds one user's profile as plain strings that callers fill field by field through setters. Only
 * the first name, last name and user type can be read back through getters. Each setter is
 * independent, so they can be called in any order, and a second call overwrites the first.
 * Implementing Serializable lets an instance go through standard Java serialization with all its
 * fields.
 */
package bhushan.pardeshi30.main;

import java.io.Serializable;

/**
 * This is a POJO class to all user details.
 *
 */

public class UserDetails implements Serializable{

    /**
     * Every field starts as the empty string, so a field whose setter is never called reads as ""
     * rather than null; passing null to a setter does store null.
     */
    private String firstname = "";
    private String mname = "";
    private String lastname = "";
    private String dob = "";
    private String subcaste = "";
    private String user_type = "";
    private String height = "";
    private String weight = "";
    private String bloodgr = "";
    private String complexion = "";
    private String abnormality = "";
    private String specs = "";
    private String diet= "";
    private String lens = "";
    private String personality = "";
    private String sunsign = "";
    private String nakshatra = "";
    private String charan = "";
    private String nadi = "";
    private String gan = "";
    private String btime = "";
    private String bplace = "";
    private String mangal = "";
    private String goatra = "";
    /**
     * educ and education are separate fields with separate setters, so setting one leaves the
     * other unchanged.
     */
    private String educ = "";
    private String education = "";
    private String occupation = "";
    private String city = "";
    private String income = "";
    /**
     * Contact fields such as address1, email and the two mobile and phone pairs are stored exactly
     * as given, with no format check.
     */
    private String address1 = "";
    private String email = "";
    private String physic = "";
    private String mobile = "";
    private String mobile2 = "";
    private String phone = "";
    private String phone2 = "";
    private String father = "";
    private String mother = "";
    private String brother = "";
    private String mbrother = "";
    private String sister = "";
    private String msister = "";
    /**
     * Several fields use snake_case names while their setters use camelCase, for example
     * parent_fullname is written by setParentFullname. Renaming either side means updating the
     * matching partner by hand.
     */
    private String parent_fullname = "";
    private String parent_resident = "";
    private String poccupation = "";
    private String relatives = "";
    private String native_place = "";
    private String estate = "";
    private String mama = "";
    private String intercast_if = "";
    private String pref_city = "";
    private String mangalik = "";
    private String exp_cast = "";
    private String age_diff = "";
    private String height_diff = "";
    private String divorcee_yn = "";
    private String occupation_expect = "";
    private String educ_exp = "";
    private String horo = "";
    private String dor = "";

    /**
     * Every setter assigns its argument directly, with no validation, trimming or defaulting. Any
     * rule on format or allowed values, for example for dob or income, has to be enforced by the
     * caller.
     */
    public void setOccupation(String occupation) {
        this.occupation = occupation;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setIncome(String income) {
        this.income = income;
    }

    public void setAddress1(String address1) {
        this.address1 = address1;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setPhysic(String physic) {
        this.physic = physic;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setMobile2(String mobile2) {
        this.mobile2 = mobile2;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setPhone2(String phone2) {
        this.phone2 = phone2;
    }

    public void setFather(String father) {
        this.father = father;
    }

    public void setMother(String mother) {
        this.mother = mother;
    }

    public void setBrother(String brother) {
        this.brother = brother;
    }

    public void setMbrother(String mbrother) {
        this.mbrother = mbrother;
    }

    public void setSister(String sister) {
        this.sister = sister;
    }

    public void setMsister(String msister) {
        this.msister = msister;
    }

    public void setParentFullname(String parent_fullname) {
        this.parent_fullname = parent_fullname;
    }

    public void setParentResident(String parent_resident) {
        this.parent_resident = parent_resident;
    }

    public void setPoccupation(String poccupation) {
        this.poccupation = poccupation;
    }

    public void setRelatives(String relatives) {
        this.relatives = relatives;
    }

    public void setNativePlace(String native_place) {
        this.native_place = native_place;
    }

    public void setEstate(String estate) {
        this.estate = estate;
    }

    public void setMama(String mama) {
        this.mama = mama;
    }

    /**
     * The capitalisation differs here: setInterCastIf writes the field intercast_if.
     */
    public void setInterCastIf(String intercast_if) {
        this.intercast_if = intercast_if;
    }

    public void setPrefCity(String pref_city) {
        this.pref_city = pref_city;
    }

    public void setMangalik(String mangalik) {
        this.mangalik = mangalik;
    }


    /**
     * firstname is one of only three fields with a getter. The other values can be set but not
     * read back through this class.
     */
    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname=firstname;
    }


    public void setExpCast(String exp_cast) {
        this.exp_cast = exp_cast;
    }

    public void setAgeDiff(String age_diff) {
        this.age_diff = age_diff;
    }

    public void setHeightDiff(String height_diff) {
        this.height_diff = height_diff;
    }

    public void setDivorceeYn(String divorcee_yn) {
        this.divorcee_yn = divorcee_yn;
    }

    public void setOccupationExpect(String occupation_expect) {
        this.occupation_expect = occupation_expect;
    }

    public void setEducExp(String educ_exp) {
        this.educ_exp = educ_exp;
    }

    public void setHoro(String horo) {
        this.horo = horo;
    }

    public void setDor(String dor) {
        this.dor = dor;
    }


    public String getLastname() {
        return lastname;
    }

    public void setMname(String mname) {
        this.mname = mname;
    }


    /**
     * getUserType returns user_type as stored, so it is "" until setUserType is called.
     */
    public String getUserType() {
        return user_type;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public void setSubcaste(String subcaste) {
        this.subcaste = subcaste;
    }

    /**
     * The value is kept as a free-form string, and nothing here restricts it to a fixed set of
     * user types.
     */
    public void setUserType(String user_type) {
        this.user_type = user_type;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public void setWeight(String weight) {
        this.weight = weight;
    }

    public void setBloodgr(String bloodgr) {
        this.bloodgr = bloodgr;
    }

    public void setComplexion(String complexion) {
        this.complexion = complexion;
    }

    public void setAbnormality(String abnormality) {
        this.abnormality = abnormality;
    }

    public void setSpecs(String specs) {
        this.specs = specs;
    }

    public void setDiet(String diet) {
        this.diet = diet;
    }

    public void setLens(String lens) {
        this.lens = lens;
    }

    public void setPersonality(String personality) {
        this.personality = personality;
    }

    public void setSunsign(String sunsign) {
        this.sunsign = sunsign;
    }

    public void setNakshatra(String nakshatra) {
        this.nakshatra = nakshatra;
    }

    public void setCharan(String charan) {
        this.charan = charan;
    }

    public void setNadi(String nadi) {
        this.nadi = nadi;
    }

    public void setGan(String gan) {
        this.gan = gan;
    }

    public void setBtime(String btime) {
        this.btime = btime;
    }

    public void setBplace(String bplace) {
        this.bplace = bplace;
    }

    public void setMangal(String mangal) {
        this.mangal = mangal;
    }

    public void setGoatra(String goatra) {
        this.goatra = goatra;
    }

    public void setEduc(String educ) {
        this.educ = educ;
    }

    public void setEducation(String education) {
        this.education = education;
    }
}
