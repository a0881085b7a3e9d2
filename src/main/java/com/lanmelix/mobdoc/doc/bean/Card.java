package com.lanmelix.mobdoc.doc.bean;

/**
 * 好友申请卡片: a patient's request to add the doctor (from push), kept until it is handled.
 */
public class Card implements HasId {

	private int id;
	private String name;
	private String avatarUrl;
	private String source;
	private String diseaseName;
	private String diseaseDate;
	private String diseaseDesc;

	/**
	 * @param id          patient id
	 * @param source      the reason the patient gives
	 * @param diseaseDate onset date
	 * @param diseaseDesc visit description
	 */
	public Card(int id, String name, String avatarUrl, String source, String diseaseName, String diseaseDate,
				String diseaseDesc) {
		this.id = id;
		this.name = name;
		this.avatarUrl = avatarUrl;
		this.source = source;
		this.diseaseName = diseaseName;
		this.diseaseDate = diseaseDate;
		this.diseaseDesc = diseaseDesc;
	}

	@Override
	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getAvatarUrl() {
		return avatarUrl;
	}

	public String getSource() {
		return source;
	}

	public String getDiseaseName() {
		return diseaseName;
	}

	public String getDisease() {
		return diseaseName;
	}

	public String getDiseaseDate() {
		return diseaseDate;
	}

	public String getDiseaseDesc() {
		return diseaseDesc;
	}
}
