/*
 * Holds a user profile in two independent groups of string fields: lower-case fields bound to JSON
 * keys by Gson @SerializedName, and capitalised fields with no annotation. Fields with similar
 * names in the two groups, such as dob and DOB or type and Type, are distinct storage, and nothing
 * in this class copies a value from one to the other. Every annotated field and most capitalised
 * ones have a getter and setter over that same field, and nothing is computed or checked.
 */
package in.android.bean;

import com.google.gson.annotations.SerializedName;

/**
 * No constructor is declared, so Gson uses the implicit no-argument one, and every field whose key
 * is absent from the JSON stays null.
 */
public class UserBean {

    /**
     * Each annotation string is the JSON key Gson uses for both reading and writing; giving two
     * fields the same key makes Gson throw IllegalArgumentException when it builds the adapter for
     * this class.
     */
    @SerializedName("user_id")
    public String user_id;
    @SerializedName("name")
    public String name;
    @SerializedName("mobile_no")
    public String mobile_no;
    @SerializedName("email")
    public String email;
    /**
     * Like every annotated field, password is included when Gson serializes this object; with
     * Gson's default settings, only null fields are left out of the output.
     */
    @SerializedName("password")
    public String password;
    @SerializedName("image")
    public String image;
    @SerializedName("device_id")
    public String device_id;
    @SerializedName("gender")
    public String gender;
    @SerializedName("education")
    public String education;
    @SerializedName("city")
    public String city;
    @SerializedName("dob")
    public String dob;
    @SerializedName("streem")
    public String streem;
    @SerializedName("streem_id")
    public String streem_id;
    @SerializedName("type")
    public String type;
    @SerializedName("enr_no")
    public String enr_no;
    @SerializedName("sem")
    public String sem;
    @SerializedName("streemm")
    public String streemm;
    /**
     * Three fields have Java names that differ from their keys: institute_id binds to ins_id,
     * teacher_id to clas_teacher, and ver further down to s_ver, so searches by key must follow
     * the annotation rather than the field name.
     */
    @SerializedName("ins_id")
    public String institute_id;
    @SerializedName("clas_teacher")
    public String teacher_id;
    @SerializedName("college_id")
    public String college_id;
    @SerializedName("collage_name")
    public String collage_name;
    @SerializedName("college_logo")
    public String college_logo;
    /**
     * temp_status and message are stored as received; nothing here interprets their values.
     */
    @SerializedName("temp_status")
    public String temp_status;
    @SerializedName("message")
    public String message;
    @SerializedName("emp_id")
    public String emp_id;
    /**
     * getVer and setVer work on this field, so the accessor names follow the Java field rather
     * than the s_ver key.
     */
    @SerializedName("s_ver")
    public String ver;

    /**
     * The accessors from getId through getParent_name cover only the capitalised group; for
     * example getDOB returns DOB while getDob returns the annotated dob, and the two can hold
     * different values.
     */
    public String getId() {
        return Id;
    }

    public void setId(String id) {
        Id = id;
    }

    public String getMobile() {
        return Mobile;
    }

    public void setMobile(String mobile) {
        Mobile = mobile;
    }

    public String getSchoolId() {
        return SchoolId;
    }

    public void setSchoolId(String schoolId) {
        SchoolId = schoolId;
    }

    public String getDesignation() {
        return Designation;
    }

    public void setDesignation(String designation) {
        Designation = designation;
    }

    public String getStandard() {
        return Standard;
    }

    public void setStandard(String standard) {
        Standard = standard;
    }

    public String getStreamId() {
        return StreamId;
    }

    public void setStreamId(String streamId) {
        StreamId = streamId;
    }

    public String getMedium() {
        return Medium;
    }

    public void setMedium(String medium) {
        Medium = medium;
    }

    public String getSClass() {
        return SClass;
    }

    /**
     * As in the other capitalised setters, the parameter differs from the field only by case, so
     * the bare assignment reaches the field; a parameter spelled identically would shadow it and
     * the field would stay unchanged.
     */
    public void setSClass(String sClass) {
        SClass = sClass;
    }

    public String getIsLogin() {
        return IsLogin;
    }

    public void setIsLogin(String isLogin) {
        IsLogin = isLogin;
    }

    public String getRollNo() {
        return RollNo;
    }

    public void setRollNo(String rollNo) {
        RollNo = rollNo;
    }

    public String getBG() {
        return BG;
    }

    public void setBG(String bG) {
        BG = bG;
    }

    public String getDOB() {
        return DOB;
    }

    public void setDOB(String dOB) {
        DOB = dOB;
    }

    public String getParentMobileNO() {
        return ParentMobileNO;
    }

    public void setParentMobileNO(String parentMobileNO) {
        ParentMobileNO = parentMobileNO;
    }

    public String getParentEmail() {
        return ParentEmail;
    }

    public void setParentEmail(String parentEmail) {
        ParentEmail = parentEmail;
    }

    public String getAddress() {
        return Address;
    }

    public void setAddress(String address) {
        Address = address;
    }

    public String getGR_NO() {
        return GR_NO;
    }

    public void setGR_NO(String gR_NO) {
        GR_NO = gR_NO;
    }

    public String getParent_name() {
        return Parent_name;
    }

    public void setParent_name(String parent_name) {
        Parent_name = parent_name;
    }

    /**
     * Lacking annotations, these fields bind, under a Gson instance with default naming, to keys
     * spelled exactly like the field names including capitals, so a lower-case id key would not
     * fill Id.
     */
    public String Id;
    public String Mobile;
    public String SchoolId;
    public String Designation;
    public String Standard;
    public String StreamId;
    public String Medium;
    public String SClass;
    public String IsLogin;
    public String RollNo;
    public String BG;
    public String DOB;
    public String ParentMobileNO;
    public String ParentEmail;
    public String Address;
    public String GR_NO;
    public String Parent_name;
    /**
     * Email, Image, Gender, City and Type have no accessors; getEmail, getImage, getGender,
     * getCity and getType all read the lower-case annotated fields instead.
     */
    public String Email;
    public String Image;
    public String Gender;
    public String City;
    public String Type;
    public String getInstitute_id() {
        return institute_id;
    }

    public void setInstitute_id(String institute_id) {
        this.institute_id = institute_id;
    }

    public String getTeacher_id() {
        return teacher_id;
    }

    public void setTeacher_id(String teacher_id) {
        this.teacher_id = teacher_id;
    }

    public String getCollege_id() {
        return college_id;
    }

    public void setCollege_id(String college_id) {
        this.college_id = college_id;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getEmp_id() {
        return emp_id;
    }

    public void setEmp_id(String emp_id) {
        this.emp_id = emp_id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSem() {
        return sem;
    }

    public void setSem(String sem) {
        this.sem = sem;
    }

    public String getStreemm() {
        return streemm;
    }

    public void setStreemm(String streemm) {
        this.streemm = streemm;
    }

    public String getCollege_logo() {
        return college_logo;
    }

    public void setCollege_logo(String college_logo) {
        this.college_logo = college_logo;
    }

    public String getTemp_status() {
        return temp_status;
    }

    public void setTemp_status(String temp_status) {
        this.temp_status = temp_status;
    }

    public String getVer() {
        return ver;
    }

    public void setVer(String ver) {
        this.ver = ver;
    }

    public String getGender() {
        return gender;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getCollage_name() {
        return collage_name;
    }

    public void setCollage_name(String collage_name) {
        this.collage_name = collage_name;
    }

    public String getDob() {
        return dob;
    }

    public void setDob(String dob) {
        this.dob = dob;
    }

    public String getStreem() {
        return streem;
    }

    public void setStreem(String streem) {
        this.streem = streem;
    }

    public String getEnr_no() {
        return enr_no;
    }

    public void setEnr_no(String enr_no) {
        this.enr_no = enr_no;
    }

    /**
     * streem_id, streem and streemm are three separate keys and fields; setting one leaves the
     * other two as they were.
     */
    public String getStreem_id() {
        return streem_id;
    }

    public void setStreem_id(String streem_id) {
        this.streem_id = streem_id;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile_no() {
        return mobile_no;
    }

    public void setMobile_no(String mobile_no) {
        this.mobile_no = mobile_no;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDevice_id() {
        return device_id;
    }

    public void setDevice_id(String device_id) {
        this.device_id = device_id;
    }

}
