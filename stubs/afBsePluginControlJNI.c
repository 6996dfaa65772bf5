/* Stand-in for the instrument's native library afBsePluginControlJNI, NOT the real one: it answers
 * every call from the calls made before it, its built-in tables and local files (log files,
 * scenarios, message files). Cell n is on RF port n. A result set snapshots its cell's port
 * (protocol results: port 0), where the receiver measures its own transmitter.
 * With f = TX - RX centre frequency (Hz) and d = TX reference level - RX input level (dB):
 * EVM rms = 1 + |d| / 10 %, EVM carrier = 1.2 EVM rms, EVM non-allocated = EVM rms / 2,
 * frequency error = f, carrier leak = d - 40 dBc, symbol clock error = f / TX frequency in ppm,
 * IQ gain imbalance = d / 100 dB, IQ skew = d / 10 ps. Protocol result items 0..3 are f,
 * TX level, RX level and d, with confidence 100 - |d|. Trace t (0 or 1) has 32 (t + 1) points,
 * x spaced 15 (t + 1) kHz around the TX centre frequency, y the TX reference level less 1 dB
 * a MHz from it. */
#define P Java_com_dravovo_afBsePluginControlDll_afBsePluginControl_
#include "stub.h"
#include <math.h>
#include <time.h>

#define PORTS 4
#define RATS 4
#define SETS 16
static double rxf[PORTS], txf[PORTS];
static float rxl[PORTS], txl[PORTS];
static int logging, rf, running, proto[RATS], lte[PORTS][RATS], tdd[PORTS][RATS];
static struct { int used, cell; double rxf, txf, rxl, txl; } sets[SETS];
/* cases: name and group; filters: v[0] in force, v[1] pending; messages: channel, text, v[0] ms */
static store cases, messages, files, scenarios, xmls, filters, params;

static void boot(void) {
	if (cases.n) return;
	add(&cases, "Attach", "Signalling");
	add(&cases, "Detach", "Signalling");
	add(&cases, "Max Power", "RF");
	add(&scenarios, "Attach", "power on\nattach\n");
	add(&scenarios, "Handover", "attach\nhandover 1\n");
	add(&filters, "RRC", NULL);
	add(&filters, "NAS", NULL);
	add(&filters, "PDCP", NULL);
	add(&params, "default.par", NULL);
	add(&params, "lte_fdd.par", NULL);
}

/* adds a message to the protocol log while logging is on */
static void note(const char *channel, const char *text, const char *name) {
	char t[160];
	struct timespec now;
	if (!logging) return;
	snprintf(t, sizeof t, "%s %s", text, name);
	clock_gettime(CLOCK_REALTIME, &now);
	add(&messages, channel, t)->v[0] = now.tv_sec % 86400 * 1000 + now.tv_nsec / 1000000;
}
static const char *stamp(item *m) {
	static char s[24];
	long t = m->v[0];
	sprintf(s, "%02ld:%02ld:%02ld.%03ld", t / 3600000, t / 60000 % 60, t / 1000 % 60, t % 1000);
	return s;
}

#define PORT(p) if (p < 0 || p >= PORTS) return R(2);
#define RAT(r) if (r < 0 || r >= RATS) return R(2);
#define AT(st, i) if (i < 0 || i >= (st).n) return R(2); item *it = &(st).it[i];
#define LIST(count, len, nm, st) \
	G(count, jobject n) return PI(n, (st).n); } \
	G(len, jint i, jobject n) AT(st, i) return PI(n, strlen(it->name)); } \
	G(nm, jint i, jobject n) AT(st, i) return PS(n, it->name); }
#define TEXT(size, get, st) \
	G(size, jstring f, jobject n) item *it = look(&st, js(e, f)); return it ? PI(n, strlen(it->text)) : R(3); } \
	G(get, jstring f, jobject d) item *it = look(&st, js(e, f)); return it ? PS(d, it->text) : R(3); }
#define FLAG(set, get, v) G(set, jboolean on) v = on; return 0; } G(get, jobject o) return PZ(o, v); }

G(RX_1CentreFrequency_1Set, jint p, jdouble f) PORT(p) rxf[p] = f; return 0; }
G(RX_1InputLevel_1Set, jint p, jfloat l) PORT(p) rxl[p] = l; return 0; }
G(RX_1InputLevel_1Get, jint p, jobject l) PORT(p) return PF(l, rxl[p]); }
G(TX_1CentreFrequency_1Set, jint p, jdouble f) PORT(p) txf[p] = f; return 0; }
G(TX_1CentreFrequency_1Get, jint p, jobject f) PORT(p) return PD(f, txf[p]); }
G(TX_1ReferenceLevel_1Set, jint p, jfloat l) PORT(p) txl[p] = l; return 0; }
G(TX_1ReferenceLevel_1Get, jint p, jobject l) PORT(p) return PF(l, txl[p]); }

FLAG(LoggingState_1Set, LoggingState_1Get, logging)
FLAG(RFMeasurement_1State_1Set, RFMeasurement_1State_1Get, rf)
F(ConnectionStatus_1Get, jobject o) { return PZ(o, open); }
G(Protocol_1MeasurementEnabled_1Set, jint r, jboolean on) RAT(r) proto[r] = on; return 0; }
G(Protocol_1MeasurementEnabled_1Get, jint r, jobject o) RAT(r) return PZ(o, proto[r]); }
G(LTE_1MeasurementEnabled_1Set, jint c, jint r, jboolean on) PORT(c) RAT(r) lte[c][r] = on; return 0; }
G(LTE_1MeasurementEnabled_1Get, jint c, jint r, jobject o) PORT(c) RAT(r) return PZ(o, lte[c][r]); }
G(LTETDD_1MeasurementEnabled_1Set, jint c, jint r, jboolean on) PORT(c) RAT(r) tdd[c][r] = on; return 0; }
G(LTETDD_1MeasurementEnabled_1Get, jint c, jint r, jobject o) PORT(c) RAT(r) return PZ(o, tdd[c][r]); }
G(ADCOverloaded_1Get, jint c, jobject o) PORT(c) return PZ(o, txl[c] > rxl[c]); }

static int available(int c) {
	int on = 0;
	for (int r = 0; r < RATS; r++) on |= c < 0 ? proto[r] : lte[c][r] | tdd[c][r];
	return rf && on;
}
G(Protocol_1Results_1Available_1Get, jobject o) return PZ(o, available(-1)); }
G(LTE_1Results_1Available_1Get, jint c, jobject o) PORT(c) return PZ(o, available(c)); }

static jfieldID value(JNIEnv *e, jobject h) { return (*e)->GetFieldID(e, (*e)->GetObjectClass(e, h), "_value", "J"); }
/* takes a result set of cell c (protocol results: -1) into the Handle */
static int take(JNIEnv *e, jobject h, int c) {
	int s = 0, p = c < 0 ? 0 : c;
	if (!h) return R(2);
	if (!available(c)) return R(1);
	while (s < SETS && sets[s].used) s++;
	if (s == SETS) return R(2);
	sets[s] = (typeof(sets[0])){1, p, rxf[p], txf[p], rxl[p], txl[p]};
	(*e)->SetLongField(e, h, value(e, h), s + 1);
	return 0;
}
G(Protocol_1Results_1GetHandle, jobject h) return take(e, h, -1); }
G(LTE_1Results_1GetHandle, jint c, jobject h) PORT(c) return take(e, h, c); }
/* the set a Handle refers to: s */
#define SET(h) if (!h) return R(2); long s = (*e)->GetLongField(e, h, value(e, h)) - 1; \
	if (s < 0 || s >= SETS || !sets[s].used) return R(3);
G(Results_1DeleteHandle, jobject h) SET(h) sets[s].used = 0; (*e)->SetLongField(e, h, value(e, h), 0); return 0; }
G(LTE_1Results_1Cell_1Get, jobject h, jobject c) SET(h) return PI(c, sets[s].cell); }

static int trace(JNIEnv *e, jobject h, int t, jobject a, int length, jobject o) {
	SET(h)
	int n = 32 * (t + 1);
	double x[64], y[64];
	if (t & ~1) return R(2);
	if (o) return PI(o, n);
	if (!a || length < n) return R(2);
	for (int i = 0; i < n; i++) {
		x[i] = sets[s].txf + (i - n / 2) * 15e3 * (t + 1);
		y[i] = sets[s].txl - fabs(x[i] - sets[s].txf) / 1e6;
	}
	jclass k = (*e)->GetObjectClass(e, a);
	jdoubleArray xa = (*e)->NewDoubleArray(e, n), ya = (*e)->NewDoubleArray(e, n);
	(*e)->SetDoubleArrayRegion(e, xa, 0, n, x);
	(*e)->SetDoubleArrayRegion(e, ya, 0, n, y);
	(*e)->SetObjectField(e, a, (*e)->GetFieldID(e, k, "_xvalue", "[D"), xa);
	(*e)->SetObjectField(e, a, (*e)->GetFieldID(e, k, "_yvalue", "[D"), ya);
	(*e)->SetIntField(e, a, (*e)->GetFieldID(e, k, "_length", "I"), n);
	return 0;
}
G(Protocol_1Results_1GetTraceLength, jobject h, jint t, jobject n) return n ? trace(e, h, t, NULL, 0, n) : R(2); }
G(Protocol_1Results_1GetTrace, jobject h, jint t, jobject a, jint n) return trace(e, h, t, a, n, NULL); }
G(LTE_1Results_1GetTraceLength, jobject h, jint t, jobject n) return n ? trace(e, h, t, NULL, 0, n) : R(2); }
G(LTE_1Results_1GetTrace, jobject h, jint t, jobject a, jint n) return trace(e, h, t, a, n, NULL); }

/* result k of a set: LTE scalars 0..7, protocol items 8..11 */
static double result(int s, int k) {
	double f = sets[s].txf - sets[s].rxf, d = sets[s].txl - sets[s].rxl, evm = 1 + fabs(d) / 10;
	double v[] = {evm, 1.2 * evm, evm / 2, f, d - 40, sets[s].txf ? f / sets[s].txf * 1e6 : 0, d / 100, d / 10,
		f, sets[s].txl, sets[s].rxl, d};
	return v[k];
}
G(Protocol_1Results_1GetResultItem, jobject h, jint id, jobject r, jobject c)
	SET(h)
	if (id < 0 || id > 3 || !c) return R(2);
	return PD(r, result(s, 8 + id)) | PD(c, 100 - fabs(result(s, 11)));
}
#define LTEV(n, k) G(n, jobject h, jobject o) SET(h) return PF(o, result(s, k)); }
LTEV(LTE_1Results_1Evm_1Rms_1Get, 0)
LTEV(LTE_1Results_1Evm_1Carrier_1Get, 1)
LTEV(LTE_1Results_1Evm_1NonAllocatedCarriers_1Get, 2)
LTEV(LTE_1Results_1FreqError_1Get, 3)
LTEV(LTE_1Results_1CarrierLeak_1Get, 4)
LTEV(LTE_1Results_1SymbolClkError_1Get, 5)
LTEV(LTE_1Results_1IQGainImbalance_1Get, 6)
LTEV(LTE_1Results_1IQSkew_1Get, 7)

LIST(TestCase_1Count_1Get, TestCase_1NameLength_1Get, TestCase_1Name_1Get, cases)
G(TestCase_1GroupNameLength_1Get, jint i, jobject n) AT(cases, i) return PI(n, strlen(it->text)); }
G(TestCase_1GroupName_1Get, jint i, jobject n) AT(cases, i) return PS(n, it->text); }
G(TestCase_1Run, jint i) AT(cases, i) note("TC", "RUN", it->name); return 0; }

G(ProtocolLogs_1MessageCount_1Get, jobject n) return PI(n, messages.n); }
G(ProtocolLogs_1Message_1GetLengths, jint i, jobject t, jobject c, jobject m)
	AT(messages, i)
	return PI(t, strlen(stamp(it))) | PI(c, strlen(it->name)) | PI(m, strlen(it->text));
}
G(ProtocolLogs_1Message_1Get, jint i, jobject t, jobject c, jobject tl, jobject cl, jobject ml, jobject kl, jobject m)
	AT(messages, i)
	return PS(t, stamp(it)) | PS(c, it->name) | PS(m, it->text) | PI(tl, strlen(stamp(it))) | PI(cl, strlen(it->name)) |
		PI(ml, strlen(it->text)) | PI(kl, strcspn(it->text, " "));
}
G(GetTimestamp_1Length, jint i, jobject n) AT(messages, i) return PI(n, strlen(stamp(it))); }
G(GetTimestamp, jint i, jobject t) AT(messages, i) return PS(t, stamp(it)); }
G(GetNumberOfEvents, jstring name, jobject n)
	char *s = js(e, name);
	int c = 0;
	for (int i = 0; s && i < messages.n; i++) c += !!strstr(messages.it[i].text, s);
	return s && *s ? PI(n, c) : R(2);
}

/* writes text to a local file and lists that file */
static int save(const char *path, const char *text) {
	int r = spit(path, text);
	if (!r) set(&files, path, NULL);
	return r;
}
G(LogFile_1SaveCurrent, jstring path)
	char *p = js(e, path), *t = calloc(messages.n * 200 + 1, 1);
	for (int i = 0; i < messages.n; i++)
		sprintf(t + strlen(t), "%s\t%s\t%s\n", stamp(&messages.it[i]), messages.it[i].name, messages.it[i].text);
	int r = p && *p ? save(p, t) : R(2);
	free(t);
	return r;
}
LIST(LogFile_1Count_1Get, LogFile_1Name_1GetLength, LogFile_1Name_1Get, files)
G(LogFile_1Delete, jstring name)
	item *it = look(&files, js(e, name));
	return it ? remove(it->name), drop(&files, it), 0 : R(3);
}
/* a listed log file's text, or NULL */
static char *logText(JNIEnv *e, jstring name, char *path) {
	item *it = look(&files, js(e, name));
	return it ? slurp(strcpy(path, it->name)) : NULL;
}
G(LogFile_1Convert, jstring name) /* to comma-separated values, in name.csv */
	char p[4096], *t = logText(e, name, p);
	if (!t) return R(3);
	for (char *q = t; *q; q++)
		if (*q == '\t') *q = ',';
	int r = save(strcat(p, ".csv"), t);
	free(t);
	return r;
}
G(LogFile_1NetworkExport, jstring name, jstring to)
	char p[4096], *t = logText(e, name, p);
	if (!t) return R(3);
	int r = spit(js(e, to), t);
	free(t);
	return r;
}

/* reads a local file into a store under name */
static int load(store *st, const char *file, const char *name) {
	char *t = slurp(file);
	if (!t) return R(3);
	set(st, name, t);
	free(t);
	return 0;
}
LIST(Scenario_1Count_1Get, Scenario_1NameLength_1Get, Scenario_1Name_1Get, scenarios)
TEXT(Scenario_1DownloadSize_1Get, Scenario_1Download, scenarios)
G(Scenario_1Upload, jstring path, jstring filename)
	char *p = js(e, path), *f = js(e, filename), file[4096];
	if (!p || !f || !*f) return R(2);
	snprintf(file, sizeof file, "%s/%s", p, f);
	return load(&scenarios, file, f);
}
G(Scenario_1Execute, jstring name)
	item *it = look(&scenarios, js(e, name));
	return it ? note("SC", "EXECUTE", it->name), running = 1, 0 : R(3);
}
G(Scenario_1IsRunning_1Get, jobject o) return PZ(o, running); }
G(FullProtocolReset)
	running = 0;
	clear(&messages);
	memset(sets, 0, sizeof sets);
	note("SYS", "RESET", "protocol");
	return 0;
}

LIST(DebugFilters_1GetCount, DebugFilters_1NameLength_1Get, DebugFilters_1Name_1Get, filters)
G(DebugFilters_1State_1Set, jstring name, jboolean on) item *it = look(&filters, js(e, name)); return it ? it->v[1] = on, 0 : R(3); }
G(DebugFilters_1State_1Get, jstring name, jobject o) item *it = look(&filters, js(e, name)); return it ? PZ(o, it->v[0]) : R(3); }
/* to 0: the pending states come in force; to 1: they go back to those in force */
static int settle(int to) {
	for (int i = 0; i < filters.n; i++) filters.it[i].v[to] = filters.it[i].v[!to];
	return 0;
}
G(DebugFilters_1AcceptChanges) return settle(0); }
G(DebugFilters_1RejectChanges) return settle(1); }

/* stores a local file in the box's store as folder/name */
static int upload(const char *file, const char *name, const char *folder) {
	char key[4096];
	if (!file || !name || !*name || !folder) return R(2);
	snprintf(key, sizeof key, "%s/%s", folder, name);
	return load(&xmls, file, key);
}
LIST(ProtocolMessageXml_1Count_1Get, ProtocolMessageXml_1NameLength_1Get, ProtocolMessageXml_1Name_1Get, xmls)
TEXT(ProtocolMessageXml_1DownloadSize_1Get, ProtocolMessageXml_1Download, xmls)
G(ProtocolMessageXml_1Upload, jstring folder, jstring file)
	char *f = js(e, file), *b = f ? strrchr(f, '/') : NULL;
	return upload(f, b ? b + 1 : f, js(e, folder));
}
G(ProtocolMessageXml_1UploadAtPath, jstring file, jstring name, jstring folder) return upload(js(e, file), js(e, name), js(e, folder)); }
LIST(SystemParamFile_1Count_1Get, SystemParamFile_1NameLength_1Get, SystemParamFile_1Name_1Get, params)
