/*
 * Holds a four-value stamp of two ints and two longs and stores it as a fixed 24-byte big-endian
 * record, which is read back field by field in the same order. Two stamps are equal when all four
 * values match.
 */
package adoverlay;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Objects;

public final class CacheStamp {
	public final int major;
	public final int minor;
	public final long modified;
	public final long size;

	public CacheStamp(int major, int minor, long modified, long size) {
		this.major = major;
		this.minor = minor;
		this.modified = modified;
		this.size = size;
	}

	/**
	 * A file shorter than 24 bytes makes readInt or readLong throw EOFException. Any bytes after
	 * the record are ignored.
	 */
	public static CacheStamp fromFile(File file) throws IOException {
		try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
			int major = in.readInt();
			int minor = in.readInt();
			long modified = in.readLong();
			long size = in.readLong();
			return new CacheStamp(major, minor, modified, size);
		}
	}

	public final void writeTo(File file) throws IOException {
		// The result of delete is not checked. The stream below creates the file either way.
		file.delete();
		try (DataOutputStream out =	new DataOutputStream(new FileOutputStream(file))) {
			out.writeInt(this.major);
			out.writeInt(this.minor);
			out.writeLong(this.modified);
			out.writeLong(this.size);
		}
	}

	@Override
	public final boolean equals(Object obj) {
		if (this == obj) {
			return true;
		} else {
			if (obj != null && obj instanceof CacheStamp) {
				CacheStamp other = (CacheStamp)obj;
				return this.minor == other.minor
				  	&& this.modified == other.modified
				  	&& this.major == other.major
				  	&& this.size == other.size;
			} else {
				return false;
			}
		}
	}

	@Override
	public final int hashCode() {
		// Hashes the same four fields that equals compares, so equal stamps share a hash.
		return Objects.hash(this.minor, this.modified, this.major, this.size);
	}
}
