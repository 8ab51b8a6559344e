// Stand-in for Minecraft 1.19.4 (NBT tags): only what Carrots Lib calls.
package net.minecraft.nbt;

import java.util.Arrays;
import java.util.List;

public class LongArrayTag extends CollectionTag<LongTag> {
	public long[] f_data;
	public LongArrayTag(long[] data) { this.f_data = data; }
	public LongArrayTag(List<? extends Number> data) {
		this.f_data = new long[data.size()];
		for (int i = 0; i < f_data.length; i++) f_data[i] = data.get(i).longValue();
	}
	public long[] m_128851_() { return f_data; }
	@Override public byte m_7060_() { return TAG_LONG_ARRAY; }
	@Override public byte m_7264_() { return TAG_LONG; }
	@Override public LongArrayTag m_6426_() { return new LongArrayTag(Arrays.copyOf(f_data, f_data.length)); }
	@Override public String m_7916_() {
		StringBuilder b = new StringBuilder("[L;");
		for (int i = 0; i < f_data.length; i++) b.append(i > 0 ? "," : "").append(f_data[i]).append("L");
		return b.append(']').toString();
	}
	@Override public String toString() { return m_7916_(); }
	@Override public int size() { return f_data.length; }
	@Override public LongTag get(int i) { return LongTag.m_128882_(f_data[i]); }
	@Override public LongTag set(int i, LongTag t) { LongTag old = get(i); f_data[i] = t.f_value; return old; }
	@Override public void add(int i, LongTag t) { m_7614_(i, t); }
	@Override public LongTag remove(int i) {
		LongTag old = get(i);
		long[] n = new long[f_data.length - 1];
		System.arraycopy(f_data, 0, n, 0, i);
		System.arraycopy(f_data, i + 1, n, i, n.length - i);
		f_data = n;
		return old;
	}
	@Override public boolean m_7615_(int i, Tag t) {
		if (!(t instanceof NumericTag n)) return false;
		f_data[i] = n.m_7046_();
		return true;
	}
	@Override public boolean m_7614_(int i, Tag t) {
		if (!(t instanceof NumericTag n)) return false;
		long[] a = new long[f_data.length + 1];
		System.arraycopy(f_data, 0, a, 0, i);
		a[i] = n.m_7046_();
		System.arraycopy(f_data, i, a, i + 1, f_data.length - i);
		f_data = a;
		return true;
	}
	@Override public boolean equals(Object o) { return o instanceof LongArrayTag t && Arrays.equals(f_data, t.f_data); }
	@Override public int hashCode() { return Arrays.hashCode(f_data); }
}
