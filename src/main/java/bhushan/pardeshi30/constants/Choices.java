/*
 * Fixed answer lists for the family questions.
 */
package bhushan.pardeshi30.constants;

/**
 * @class_name : Choices
 * @desc : the family choices of the fourth enrolment step
 */
public class Choices {

    public static final String[] yesNo = {"Yes", "No"};

    public static final String[] counts = {"0", "1", "2", "3", "4", "5"};

    // Native places are the cities that the search screens offer as residence
    public static final String[] nativePlaces = Messages.cityOptions;
}
