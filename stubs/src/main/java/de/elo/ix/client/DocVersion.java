// Stand-in for the client API (stubs/): no registry serves the real one, so this small in-memory copy lets the library build and run.
package de.elo.ix.client;

public class DocVersion implements java.io.Serializable {
	int id, pathId, encryptionSet; long size; boolean workVersion;
	String guid, ext, url, uploadResult, contentType, tStamp, version, comment = "", ownerName, createDate;
	FileData fileData;
	public int getId() { return id; }
	public String getGuid() { return guid; }
	public String getExt() { return ext; }
	public void setExt(String ext) { this.ext = ext; }
	public void setPathId(int pathId) { this.pathId = pathId; }
	public void setEncryptionSet(int encryptionSet) { this.encryptionSet = encryptionSet; }
	public String getUrl() { return url; }
	public void setUploadResult(String uploadResult) { this.uploadResult = uploadResult; }
	public String getContentType() { return contentType; }
	public String getTStamp() { return tStamp; }
	public long getSize() { return size; }
	public FileData getFileData() { return fileData; }
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
	public String getComment() { return comment; }
	public String getOwnerName() { return ownerName; }
	public String getCreateDateIso() { return createDate; }
	public boolean isWorkVersion() { return workVersion; }
}
