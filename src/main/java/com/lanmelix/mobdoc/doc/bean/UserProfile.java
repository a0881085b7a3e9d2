/*
 * Doctor profile built from JSON, from a long constructor or through setters. It keeps identity,
 * hospital and department, title, verification documents, consult settings and counters. Most
 * members are getters and setters over single fields. Many are aliases that read or write the same
 * field, so headIconPath, stateValue/stateDesc, title and the document paths each have several
 * entry points. getToken, getId and getMobile hold no field of their own and read the current
 * account through AppManager on each call.
 */
package com.lanmelix.mobdoc.doc.bean;

import com.lanmelix.mobdoc.doc.app.AppManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * @description 用户信息
 */
public class UserProfile implements Named,HeadIconProvider {

	private String uuid;
	private String name; // 医生的名称
	private String headIconPath; // 头像的地址
	/**
	 * Kept as a raw int. isVerified() and isNameSelected() treat exactly 1 as verified, while
	 * getVerified and getVerifyStatus return the int unchanged.
	 */
	private int isVerified; // 是否已经通过了认证
	private int score; // 积分
	/**
	 * Stored as text: the JSON constructor writes String.valueOf of a double, so the value reads
	 * like "12.0", not "12".
	 */
	private String dingCoin;// 多多币
	/**
	 * stateValue and stateDesc change together through setStateInfo, which setState and
	 * setNickname also call; getStatus, getState and getNickname read them.
	 */
	private int stateValue; // 认证出错的信息
	private String stateDesc;
	private String dptPhone; // 短信咨询用的手机
	private String hospital; // 医院
	private int hospitalId; // 医院id
	private String department; // 科室
	/**
	 * Starts at -1 for the no-arg constructor, but the JSON constructor writes 0 when departmentId
	 * is missing.
	 */
	private int departmentId = -1;// 科系id
	private String title; // 职衔
	private String titleCode;//职衔code
	private String description; // 个性签名
	private String qrcodeCard; // 二维码地址
	private String staffCardPath;//职工卡路径
	private String qualificationPath;//医师资格证路径
	private String certificationPath;//职称证路径
	private boolean allowAdd;//是否允许添加为好友 
	/**
	 * 0 means no verification is needed and 1 means it is; the JSON constructor defaults to 1 when
	 * the key is missing.
	 */
	private int verification;// 是否需要验证 0:不需要验证 1:需要验证
	/**
	 * -1 is unknown, 1 male and 0 female, per getGender's note; only 1 makes isMale true.
	 */
	private int gender = -1; // 性别 
	/**
	 * telephoneAskFees and photoAskFees are ints taken as given; setPhoneFee and setImgTxtFee set
	 * them.
	 */
	private int telephoneAskFees;
	/**
	 * allowTelephoneAskInd, consultationRecommendInd and photoAskInd are int flags;
	 * getRecommendStatus and setRecommendStatus read and write consultationRecommendInd.
	 */
	private int allowTelephoneAskInd;//是否允许电话咨询
	private String goodAt;//擅长领域
	private String experience;//从业经历
	private int fansCount;//粉丝数
	private int consultationRecommendInd;//在线咨询是否推荐
	private int photoAskInd;//图文咨询是否开通
	private int photoAskFees;
	private int pageViewCount;//浏览量
	private int brandValue;//品牌值
	/**
	 * Only the JSON constructor sets role. The other constructors leave it 0, and no setter
	 * exists.
	 */
	private int role;//账号角色
	
	/**
	 * Leaves every object field null and every number 0 or false, except departmentId and gender,
	 * which are -1.
	 */
	public UserProfile () {
	}
	
	/**
	 * Parameter order differs from the field order (gender third, hospitalId before hospital,
	 * titleCode before title), so callers must match by position. role is not a parameter and
	 * stays 0.
	 */
	public UserProfile(String uuid, String name, int gender, String headIconPath, int isVerified, int score, String dingCoin,
			int stateValue, String stateDesc, String dptPhone, int hospitalId, String hospital, int departmentId, String department,
			String titleCode, String title, String description, String qrcodeCard, String staffCardPath,
			String qualificationPath, String certificationPath, boolean allowAdd, int verification, int telephoneAskFees,
			int allowTelephoneAskInd, String goodAt, String experience, int fansCount, int consultationRecommendInd
			, int photoAskInd, int photoAskFees, int pageViewCount, int brandValue) {
		this.uuid = uuid;
		this.name = name;
		this.gender = gender;
		this.headIconPath = headIconPath;
		this.isVerified = isVerified;
		this.score = score;
		this.dingCoin = dingCoin;
		this.stateValue = stateValue;
		this.stateDesc = stateDesc;
		this.dptPhone = dptPhone;
		this.hospitalId = hospitalId;
		this.hospital = hospital;
		this.departmentId = departmentId;
		this.department = department;
		this.titleCode = titleCode;
		this.title = title;
		this.description = description;
		this.qrcodeCard = qrcodeCard;
		this.staffCardPath = staffCardPath;
		this.qualificationPath = qualificationPath;
		this.certificationPath = certificationPath;
		this.allowAdd = allowAdd;
		this.verification = verification;
		this.telephoneAskFees = telephoneAskFees;
		this.allowTelephoneAskInd = allowTelephoneAskInd;
		this.goodAt = goodAt;
		this.experience = experience;
		this.fansCount = fansCount;
		this.consultationRecommendInd = consultationRecommendInd;
		this.photoAskInd = photoAskInd;
		this.photoAskFees = photoAskFees;
		this.pageViewCount = pageViewCount;
		this.brandValue = brandValue;
	}

	/**
	 * Every key is optional: a missing string becomes "" and a missing number gets its listed
	 * default, so this constructor leaves no field null.
	 */
	public UserProfile(JSONObject json) throws JSONException {
		uuid = json.optString("uuid", "");
		name = json.optString("name", "");
		headIconPath = json.optString("headIconPath", "");
		
		// -1 is kept for a missing gender, so an absent key reads as unknown rather than female.
		gender = json.optInt("gender", -1);
		isVerified = json.optInt("isVerified", 0);
		score = json.optInt("score", 0);
		// optDouble returns 0.0 for a missing or unreadable value, so that case stores "0.0"; a
		// value of 3 stores "3.0".
		dingCoin = String.valueOf(json.optDouble("dingCoin", 0.0));
		stateValue = json.optInt("stateValue", 0);
		stateDesc = json.optString("stateDesc", "");
		dptPhone = json.optString("dptPhone", "");
		hospitalId = json.optInt("hospitalId", 0);
		hospital = json.optString("hospital", "");
		departmentId = json.optInt("departmentId", 0);
		department = json.optString("department", "");
		titleCode = json.optString("titleCode", "");
		title = json.optString("title", "");
		description = json.optString("description", "");
		qrcodeCard = json.optString("qrcodeCard", "");
		staffCardPath = json.optString("staffCardPath", "");
		qualificationPath = json.optString("qualificationPath", "");
		certificationPath = json.optString("certificationPath", "");
		// Only allowAddInd equal to 1 allows adding; 0, 2 or a missing key all give false.
		allowAdd = (json.optInt("allowAddInd", 0) == 1);
		verification = json.optInt("verification", 1);
		telephoneAskFees = json.optInt("telephoneAskFees", 0);
		allowTelephoneAskInd = json.optInt("allowTelephoneAskInd", 0);
		goodAt = json.optString("goodAt", "");
		experience = json.optString("experience", "");
		fansCount = json.optInt("fansCount", 0);
		consultationRecommendInd = json.optInt("consultationRecommendInd", 0);
		photoAskInd = json.optInt("photoAskInd", 0);
		photoAskFees = json.optInt("photoAskFees", 0);
		pageViewCount = json.optInt("pageViewCount", 0);
		brandValue = json.optInt("brandValue", 0);
		role = json.optInt("role", 0);

	}

	/**
	 * 获取医生的uuid
	 * 
	 * @return uuid
	 */
	public String getUuid() {
		return uuid;
	}

	/**
	 * 设置医生的姓名
	 * 
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}

	/**
	 * 获取医生姓名
	 */
	@Override
	public String getName() {
		return name;
	}

	/**
	 * 设置头像路径
	 * @param headIconPath
	 */
	public void setHeadIconPath(String headIconPath) {
		this.headIconPath = headIconPath;
	}
	/**
	 * 获取头像路径
	 */
	@Override
	public String getHeadIconPath() {
		// Same field as getAvatar and getAvatarUri, and written by both setHeadIconPath and
		// setAvatarUri.
		return headIconPath;
	}

	/**
	 * 是否已认证
	 * 
	 * @return 0:未认证 1：已认证
	 */
	public int getVerified() {
		return isVerified;
	}

	/**
	 * 获取多多币
	 * 
	 * @return 多多币
	 */
	public String getDingCoin() {
		return dingCoin;
	}

	/**
	 * 获取积分
	 * 
	 * @return 积分
	 */
	public int getScore() {
		return score;
	}

	/**
	 * 获取状态值
	 * 
	 * @return 状态值
	 */
	public int getStateValue() {
		return stateValue;
	}

	/**
	 * 获取状态描述
	 * 
	 * @return 状态描述
	 */
	public String getStateDesc() {
		return stateDesc;
	}

	/**
	 * 获取短信电话
	 * 
	 * @return 短信电话
	 */
	public String getDptPhone() {
		return dptPhone;
	}

	/**
	 * 获取医院名称
	 * 
	 * @return 医院名称
	 */
	public String getHospital() {
		return hospital;
	}

	/**
	 * 获取科室名称
	 * 
	 * @return 科室名称
	 */
	public String getDepartment() {
		return department;
	}

	/**
	 * 获取职称
	 * 
	 * @return 职称
	 */
	public String getTitle() {
		return title;
	}

	/**
	 * 获取个性签名
	 * 
	 * @return 个性签名
	 */
	public String getDescription() {
		return description;
	}

	/**
	 * 获取二维码名片
	 * 
	 * @return 二维码名片
	 */
	public String getQrcodeCard() {
		return qrcodeCard;
	}

	/**
	 * 获取医生性别 -1: 未知性别。1：男。0：女。
	 * 
	 * @return 性别
	 */
	public int getGender() {
		return gender;
	}

	/**
	 * 获取职称证的路径
	 * @return 职称证的路径
	 */
	public String getCertificationPath() {
		return certificationPath;
	}

	/**
	 * 获取医师资格证的路径
	 * @return 医师资格证的路径
	 */
	public String getQualificationPath() {
		return qualificationPath;
	}
	
	/**
	 * 获取职工卡的路径
	 * @return 职工卡的路径
	 */
	public String getStaffCardPath() {
		return staffCardPath;
	}

	public String getTitleCode() {
		return titleCode;
	}

	public int getDepartmentId() {
		return departmentId;
	}

	public int getHospitalId() {
		return hospitalId;
	}

	/**
	 * 获取是否允许添加为好友
	 * @return 是否允许添加为好友
	 */
	public boolean isAllowAdd() {
		// isAcceptingPatients returns the same flag.
		return allowAdd;
	}
	
	/**
	 * 获取是否需要验证 
	 * @return 0:不需要验证 1需要验证
	 */
	public int getVerification() {
		return verification;
	}

	/**
	 * 设置是否允许添加好友
	 * @param allow 是否允许
	 */
	public void setAllowAdd(boolean allow) {
		this.allowAdd = allow;
	}
	/**
	 * 设置状态值和状态描述
	 * @param stateValue 状态值
	 * @param stateDesc 状态描述
	 */
	public void setStateInfo(int stateValue, String stateDesc) {
		// Both values are replaced at once, so a caller changing only the value must pass the
		// current description again.
		this.stateValue = stateValue;
		this.stateDesc = stateDesc;
	}

	/**
	 * 设置积分
	 * @param score 积分
	 */
	public void setScore(int score) {
		this.score = score;
	}

	/**
	 * 设置医院
	 * @param hospital 医院
	 */
	public void setHospital(String hospital) {
		this.hospital = hospital;
	}

	public void setHospitalId(int hospitalId) {
		this.hospitalId = hospitalId;
	}

	public void setDepartmentId(int departmentId) {
		this.departmentId = departmentId;
	}

	public void setDepartment(String department) {
		this.department = department;
	}
	
	public void setTitle(String title) {
		this.title = title;
	}

	public void setTitleCode(String titleCode) {
		this.titleCode = titleCode;
	}
	public void setGender(int gender) {
		this.gender = gender;
	}

	public void setDptPhone(String dptPhone) {
		this.dptPhone = dptPhone;
	}
	
	/**
	 * 设置职称证路径
	 * @param certification 职称证路径
	 */
	public void setCertificationPath(String certification) {
		this.certificationPath = certification; 
	}
	
	/**
	 * 设置医师资格证路径
	 * @param qualification 医师资格证路径
	 */
	public void setQualificationPath(String qualification) {
		this.qualificationPath = qualification;
	}
	/**
	 * 设置是否开通电话咨询
	 */
	public void setAllowTelephoneAskInd(int allowTelephoneAskInd) {
		this.allowTelephoneAskInd = allowTelephoneAskInd;
	}
	/**
	 * 设置电话咨询费用
	 */
	public void setTelephoneAskFees(int telephoneAskFees){
		this.telephoneAskFees = telephoneAskFees;
	}
	
	/**
	 * 设置职工卡路径
	 * @param staffCardPath 职工卡路径
	 */
	public void setStaffCardPath(String staffCardPath) {
		this.staffCardPath = staffCardPath;
	}
	/**
	 * 获取电话医咨询用费用
	 * @return TelephoneAskFees 电话医咨询费用
	 */
	public int getTelephoneAskFees() {
		return telephoneAskFees;
	}
	
	/**
	 * 获取是否开通电话咨询
	 * @return allowTelephoneAskInd 是否开通电话咨询
	 */
	public int getAllowTelephoneAskInd() {
		return allowTelephoneAskInd;
	}

	/**
	 * 获取擅长领域
	 * @return  擅长领域
	 */
	public String getGoodAt() {
		return goodAt;
	}

	/**
	 * 设置擅长领域
	 * @param goodAt 擅长领域
	 */
	public void setGoodAt(String goodAt) {
		this.goodAt = goodAt;
	}

	/**
	 * 获取从业经历
	 * @return 从业经历
	 */
	public String getExperience() {
		return experience;
	}

	/**
	 * 设置从业经历
	 * @param experience 从业经历
	 */
	public void setExperience(String experience) {
		this.experience = experience;
	}

	/**
	 * 获取粉丝数
	 * @return 粉丝数
	 */
	public int getFansCount() {
		return fansCount;
	}

	/**
	 * 获取在线咨询是否推荐
	 * @return 是否推荐
	 */
	public int getConsultationRecommendInd() {
		return consultationRecommendInd;
	}

	/**
	 * 设置在线咨询是否推荐
	 * @param consultationRecommendInd
	 */
	public void setConsultationRecommendInd(int consultationRecommendInd) {
		this.consultationRecommendInd = consultationRecommendInd;
	}

	/**
	 * 获取图文咨询是否开通
	 * @return 图文咨询是否开通
	 */
	public int getPhotoAskInd() {
		return photoAskInd;
	}

	/**
	 * 设置图文咨询是否开通
	 * @param photoAskInd 图文咨询是否开通
	 */
	public void setPhotoAskInd(int photoAskInd) {
		this.photoAskInd = photoAskInd;
	}

	/**
	 * 获取图文咨询费用
	 * @return 图文咨询费用
	 */
	public int getPhotoAskFees() {
		return photoAskFees;
	}

	/**
	 * 设置图文咨询费用
	 * @param photoAskFees
	 */
	public void setPhotoAskFees(int photoAskFees) {
		this.photoAskFees = photoAskFees;
	}

	/**
	 * 获取浏览量
	 * @return 浏览量
	 */
	public int getPageViewCount() {
		return pageViewCount;
	}

	/**
	 * 获取品牌值
	 * @return 品牌值
	 */
	public int getBrandValue() {
		return brandValue;
	}

	/**
	 * 设置品牌值
	 * @param brandValue 品牌值
	 */
	public void setBrandValue(int brandValue) {
		this.brandValue = brandValue;
	}

	/* 以下为调用方使用的其它叫法 */

	public String getAvatar() {
		// The aliases below add no logic: each reads or writes a field or calls the setter named
		// in its body. Changing one field's meaning therefore affects every alias over it.
		return headIconPath;
	}

	public String getAvatarUri() {
		return headIconPath;
	}

	public void setAvatarUri(String avatarUri) {
		this.headIconPath = avatarUri;
	}

	public String getDoctorName() {
		return name;
	}

	public int getVerifyStatus() {
		return isVerified;
	}

	public void setVerification(int verification) {
		this.verification = verification;
	}

	/**
	 * The working state (stateValue): 2 sends the do-not-disturb auto reply.
	 */
	public int getStatus() {
		return stateValue;
	}

	public int getState() {
		return stateValue;
	}

	public void setState(int stateValue, String stateDesc) {
		// Routes through setStateInfo, so both stateValue and stateDesc are replaced.
		setStateInfo(stateValue, stateDesc);
	}

	public int getRecommendStatus() {
		return consultationRecommendInd;
	}

	public void setRecommendStatus(int indicator) {
		setConsultationRecommendInd(indicator);
	}

	public void setPhoneFee(int fees) {
		setTelephoneAskFees(fees);
	}

	public void setImgTxtFee(int fees) {
		setPhotoAskFees(fees);
	}

	public void setJobName(String title) {
		// setJobName writes title, which getTitle and getJobTitle both return; setJobId writes
		// titleCode.
		setTitle(title);
	}

	public void setJobId(String titleCode) {
		setTitleCode(titleCode);
	}

	public void setDepartmentName(String department) {
		setDepartment(department);
	}

	public boolean isAcceptingPatients() {
		// Reads allowAdd, the flag set from allowAddInd.
		return allowAdd;
	}

	public int getRole() {
		return role;
	}

	/**
	 * The login ticket of the account this profile belongs to.
	 */
	public String getToken() {
		// Reads getSid() from the object that AppManager.getInstance().registerListeners()
		// returns. The result follows whatever that object holds when called, not anything parsed
		// into this profile.
		return AppManager.getInstance().registerListeners().getSid();
	}

	/**
	 * The account id of this profile.
	 */
	public int getId() {
		// Not parsed from JSON and with no setter: each call asks the same AppManager object for
		// getId().
		return AppManager.getInstance().registerListeners().getId();
	}

	/**
	 * The mobile the account logs in with (the doctor's own phone).
	 */
	public String getMobile() {
		// Differs from dptPhone, which is parsed into this profile; this value comes from the
		// AppManager object's getPhone() on each call.
		return AppManager.getInstance().registerListeners().getPhone();
	}

	/* 二维码名片 (QR card) names */

	public String getQrCode() {
		return qrcodeCard;
	}

	public String getJobTitle() {
		return title;
	}

	public boolean isMale() {
		// gender 0 and -1 both give false, so !isMale() does not mean female.
		return gender == 1;
	}

	/**
	 * The name is shown selected (marked) once the doctor is verified.
	 */
	public boolean isNameSelected() {
		// Any isVerified other than 1 gives false, including a missing key, which is read as 0.
		return isVerified == 1;
	}

	/* 侧边栏 names: the nickname is the state description */

	public String getNickname() {
		// Returns stateDesc, the same text as getStateDesc.
		return stateDesc;
	}

	public void setNickname(int stateValue, String nickname) {
		// Writes stateValue too, so the nickname cannot be set without passing a state value.
		setStateInfo(stateValue, nickname);
	}

	public boolean isVerified() {
		// Boolean view of the same int that getVerified returns: 1 is true, anything else false.
		return isVerified == 1;
	}

	/* 认证材料 (verification documents) names */

	public String getStaffCardUrl() {
		// Returns staffCardPath as stored; nothing here turns the path into a URL.
		return staffCardPath;
	}

	public String getQualificationUrl() {
		return qualificationPath;
	}

	public String getCertificationUrl() {
		return certificationPath;
	}

	/**
	 * setAuthCard, setQualCard and setStamp write staffCardPath, qualificationPath and
	 * certificationPath through their setters.
	 */
	public void setAuthCard(String staffCardPath) {
		setStaffCardPath(staffCardPath);
	}

	public void setQualCard(String qualificationPath) {
		setQualificationPath(qualificationPath);
	}

	public void setStamp(String certificationPath) {
		setCertificationPath(certificationPath);
	}
}
