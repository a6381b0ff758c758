package bhushan.pardeshi30.main;

/**
 * @class_name : SuccessResBean
 * @desc : it is used to store data received during fetching success people ids
 */
public class SuccessResBean {

    /**
     * Nothing in this class assigns these fields, so every getter can return null.
     */
    private String id;
    private String date;
    private String bride;

    public String getGroom() {
        return groom;
    }

    private String groom;

    public String getBride() {
        return bride;
    }

    public String getGroomName() {
        return groomName;
    }

    public String getBrideName() {
        return brideName;
    }

    private String groomName;
    private String brideName;

}
