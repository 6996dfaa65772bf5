/* Stand-in for the instrument's native library afRRCApiInterfaceJNI, NOT the real one: it answers
 * every call from the calls made before it and local files. It is a loop-back peer: what is sent
 * is queued and received back. The NAS bytes of an XML message are the bytes of its text, encoded
 * as upper-case hex; an RRC message is its id byte followed by the NAS bytes it carries. It is the
 * modem for MMI and AT commands. */
#define P Java_com_dravovo_afRRCApiInterfaceDll_afRRCApiInterface_
#include "stub.h"
#include <time.h>
#include <unistd.h>

#define FITS(s, n) (s && n >= 0 && n <= (int)strlen(s))
#define BEARER(b) if (b & ~31) return R(2);
static int sys, multiBox, box, cellType, sysMode, subMode, rrcVersion, category, keys;
static unsigned pdcp, counts[256];
static char user[2048], source[2048], *nasState;
static double power[2][4];
/* queue: text, v[0] command id, v[1] type; timers: v[0] running, v[1] end (running) or ms left */
static store queue, timers, params, edits, answers, last;

static void boot(void) {}
static long now(void) {
	struct timespec t;
	return clock_gettime(CLOCK_MONOTONIC, &t), t.tv_sec * 1000 + t.tv_nsec / 1000000;
}
/* a file name, taken from the user source folder when relative */
static char *file(JNIEnv *e, jstring s) {
	static char p[4096];
	char *n = js(e, s), *u = n && *n != '/' && *user ? user : NULL;
	if (!n) return NULL;
	snprintf(p, sizeof p, "%s%s%s", u ? u : "", u ? "/" : "", n);
	return p;
}
/* a copy of a Java byte array, NUL-terminated, its length in *n */
static char *jb(JNIEnv *e, jbyteArray a, int *n) {
	static char *b;
	if (!a) return NULL;
	*n = (*e)->GetArrayLength(e, a);
	free(b);
	b = calloc(*n + 1, 1);
	(*e)->GetByteArrayRegion(e, a, 0, *n, (jbyte *)b);
	return b;
}

G(InitializeSystem, jint code) sys = 1; return 0; }
G(ResetSystem, jint restart) sys = 0; clear(&queue); clear(&timers); return 0; }
G(SystemStatus_1Get, jobject o) return PI(o, sys); }
G(ErrorStatus_1Get, jobject o) return PI(o, err); }
G(CloseConnection) open = 0; return 0; }
F(ConnectionStatus_1Get, jobject o) { return PI(o, open); }
G(MultiBoxConfig_1Set, jboolean on, jint b) if (b < 0) return R(2); multiBox = on, box = b; return 0; }
G(CellType_1Set, jint t) if (t < 0) return R(2); cellType = t; return 0; }
#define PAIR(n, x, y) G(n, jint a, jint b) if (a < 0 || b < 0) return R(2); x = a, y = b; return 0; }
PAIR(SetSystemMode, sysMode, subMode)
PAIR(setRRCVersionForBothCells, rrcVersion, category)

static int path(char *to, char *s) { return s ? !snprintf(to, 2048, "%s", s) : R(2); }
G(UserSourceFilePath_1Set, jstring s) return path(user, js(e, s)); }
G(SourceFilePath_1Set, jstring s) return path(source, js(e, s)); }
G(SourceFilePath_1GetLength, jobject n) return PI(n, strlen(source)); }
G(SourceFilePath_1Get, jobject o) return PS(o, source); }

/* queues the first n characters of s under command id cmd and type */
static int send(char *s, int n, int cmd, int type) {
	if (!FITS(s, n)) return R(2);
	s[n] = 0;
	item *i = add(&queue, "", s);
	return i->v[0] = cmd, i->v[1] = type, 0;
}
G(SendCommand, jstring c, jint n) return send(js(e, c), n, 0, 0); }
G(SendMessage, jint cmd, jint type, jstring t, jboolean test, jint n) return send(js(e, t), n, cmd, type); }
G(SendCommandXML, jstring x, jint xn, jstring c, jint cn, jstring s, jint sn)
	char *name = js(e, c), *status = js(e, s);
	return FITS(name, cn) && FITS(status, sn) ? send(js(e, x), xn, 0, 0) : R(2);
}
/* the oldest message of cmd (of type, unless -1) of at least min characters, waiting up to ms */
static item *queued(int cmd, int type, int min, int ms) {
	for (int i = 0; i < queue.n; i++) {
		item *m = &queue.it[i];
		if (m->v[0] == cmd && (type < 0 || m->v[1] == type) && (int)strlen(m->text) >= min) return m;
	}
	if (ms > 0) usleep(ms * 1000L);
	return NULL;
}
G(ReceiveMessage_1Length, jint cmd, jobject n, jint ms) item *m = queued(cmd, -1, 0, ms); return m ? PI(n, strlen(m->text)) : R(5); }
G(ReceiveMessage, jint cmd, jobject o, jint n)
	item *m = queued(cmd, -1, 0, 0);
	if (!m) return R(5);
	if (n < (int)strlen(m->text) || PS(o, m->text)) return R(2);
	drop(&queue, m);
	return 0;
}
G(WaitForMessagewithID, jint cmd, jint n, jint ms) return queued(cmd, -1, n, ms) ? 0 : R(5); }
G(ReceiveMessageWithId_1Length, jint cmd, jint type, jint ms, jobject n) item *m = queued(cmd, type, 0, ms); return m ? PI(n, strlen(m->text)) : R(5); }
G(ReceiveMessageWithId, jint cmd, jint type, jint ms, jobject rn, jobject o, jint n)
	item *m = queued(cmd, type, 0, ms);
	int l = m ? strlen(m->text) : 0;
	if (!m) return R(5);
	if (!o || n < l || PI(rn, l)) return R(2);
	bytes(e, o, m->text, l);
	drop(&queue, m);
	return 0;
}
G(ReceiveNASMessage, jint attach, jint ms, jint bearer, jint n)
	item *m = queued(bearer, -1, n, ms);
	return m ? drop(&queue, m), 0 : R(5);
}

static int left(item *t) {
	long l = t->v[0] ? t->v[1] - now() : t->v[1];
	return l > 0 ? l : 0;
}
/* 1 running, 2 expired, 0 stopped */
static int state(item *t) { return t->v[0] && !left(t) ? 2 : t->v[0]; }
G(StartTimer, jstring name, jint ms)
	char *s = js(e, name);
	if (!s || !*s || ms < 0) return R(2);
	item *t = set(&timers, s, NULL);
	return t->v[0] = 1, t->v[1] = now() + ms, 0;
}
G(StopTimer, jstring name)
	item *t = look(&timers, js(e, name));
	if (!t) return R(3);
	t->v[1] = left(t), t->v[0] = 0;
	return 0;
}
G(TimerStatus, jstring name, jobject st, jobject n) item *t = look(&timers, js(e, name)); return t ? PI(st, state(t)) | PI(n, left(t)) : R(3); }
G(IsTimerExpired, jstring name) item *t = look(&timers, js(e, name)); return t ? state(t) == 2 : R(3); }
G(Wait, jint ms) if (ms < 0) return R(2); usleep(ms * 1000L); return 0; }

/* each non-empty line of a file: merged into the parameters as path=value, or else queued as a command */
static int lines(const char *f, int merge) {
	char *t = slurp(f), *q;
	if (!t) return R(3);
	for (char *l = strtok(t, "\r\n"); l; l = strtok(NULL, "\r\n"))
		if (!merge) add(&queue, "", l);
		else if ((q = strchr(l, '='))) *q = 0, set(&params, l, q + 1);
	free(t);
	return 0;
}
G(LoadUserParameterFile, jstring f) return lines(file(e, f), 1); }
G(LoadTestCaseParameterFile, jstring f) return lines(file(e, f), 1); }
G(LoadMasterParameterFile, jstring f) return lines(file(e, f), 1); }
G(loadAndApplyParameterFile, jint mmi, jstring f, jstring selected) return lines(file(e, f), 1); }
G(ExecuteTxtCmdsFromFile, jstring f) return lines(file(e, f), 0); }
G(ExecuteXMLCmdsFromFile, jstring f) return lines(file(e, f), 0); }
G(GetParameterValue_1Length, jstring p, jobject n) item *i = look(&params, js(e, p)); return i ? PI(n, strlen(i->text)) : R(3); }
G(GetParameterValue, jstring p, jobject o) item *i = look(&params, js(e, p)); return i ? PS(o, i->text) : R(3); }
G(SetParameterValue, jstring p, jstring v)
	char *s = js(e, p), *t = js(e, v);
	if (!s || !*s || !t) return R(2);
	set(&params, s, t);
	return 0;
}
G(SaveToParamFile, jstring f)
	char *p = file(e, f);
	FILE *o = p ? fopen(p, "w") : NULL;
	if (!o) return R(3);
	for (int i = 0; i < params.n; i++) fprintf(o, "%s=%s\n", params.it[i].name, params.it[i].text);
	fclose(o);
	return 0;
}

/* an XML message as SetXmlNodeValue last left it */
static char *xml(JNIEnv *e, jstring s) {
	char *x = js(e, s);
	item *i = look(&edits, x);
	return i ? i->text : x;
}
/* where the value of <nd> starts in x, its length in *n; NULL when absent */
static char *node(const char *x, const char *nd, int *n) {
	char o[256], c[256], *a, *b;
	if (!x || !nd) return NULL;
	snprintf(o, sizeof o, "<%s>", nd);
	snprintf(c, sizeof c, "</%s>", nd);
	if (!(a = strstr(x, o)) || !(b = strstr(a += strlen(o), c))) return NULL;
	*n = b - a;
	return a;
}
G(GetXmlNodeValue_1Length, jstring x, jstring nd, jobject o) int n; return node(xml(e, x), js(e, nd), &n) ? PI(o, n) : R(3); }
G(GetXmlNodeValue, jstring x, jstring nd, jobject o)
	int n;
	char *a = node(xml(e, x), js(e, nd), &n);
	if (!a) return R(3);
	char *v = strndup(a, n);
	int r = PS(o, v);
	free(v);
	return r;
}
G(SetXmlNodeValue, jstring x, jstring nd, jstring v)
	char *k = js(e, x), *t = xml(e, x), *s = js(e, v), *a, *r;
	int n;
	if (!s) return R(2);
	if (!(a = node(t, js(e, nd), &n))) return R(3);
	r = malloc(strlen(t) + strlen(s) + 1);
	sprintf(r, "%.*s%s%s", (int)(a - t), t, s, a + n);
	set(&edits, k, r);
	free(r);
	return 0;
}
/* the message's text without its tags into n (its length) or o; 2 when a tag is left open */
static int parse(JNIEnv *e, jstring x, jobject n, jobject o) {
	char *s = xml(e, x), *r = s ? calloc(strlen(s) + 1, 1) : NULL, *w = r;
	for (; r && *s; s++)
		if (*s != '<') *w++ = *s;
		else if (!(s = strchr(s, '>'))) return free(r), R(2);
	int q = !r ? R(2) : n ? PI(n, strlen(r)) : PS(o, r);
	free(r);
	return q;
}
G(ParseXML_1Length, jstring x, jobject n) return n ? parse(e, x, n, NULL) : R(2); }
G(ParseXML, jstring x, jobject o) return parse(e, x, NULL, o); }

G(InitialiseNAS) keys = pdcp = 0; memset(counts, 0, sizeof counts); return 0; }
G(SetNASParams, jint n, jstring v)
	char *s = js(e, v);
	if (!FITS(s, n)) return R(2);
	free(nasState);
	nasState = strndup(s, n);
	return 0;
}
/* the NAS encoding of an XML message into n (its length) or o */
static int hex(JNIEnv *e, jstring x, jobject n, jobject o) {
	char *s = xml(e, x), *h = s ? calloc(2 * strlen(s) + 1, 1) : NULL;
	for (int i = 0; h && s[i]; i++) sprintf(h + 2 * i, "%02X", (unsigned char)s[i]);
	int r = !h ? R(2) : n ? PI(n, strlen(h)) : PS(o, h);
	free(h);
	return r;
}
G(EncodeNASXML_1Length, jstring x, jint mode, jobject n) return n ? hex(e, x, n, NULL) : R(2); }
G(EncodeNASXML, jstring x, jint mode, jobject o) return hex(e, x, NULL, o); }
G(DecodeNASMsg, jbyteArray a, jobject n) int l; char *b = jb(e, a, &l); return b ? PI(n, strlen(b)) : R(2); }
G(ValidateULNASMsg, jstring x, jbyteArray a, jint encoding)
	int l;
	char *s = xml(e, x), *b = jb(e, a, &l);
	return R(s && b && l == (int)strlen(s) && !memcmp(s, b, l) ? 0 : 2);
}
G(SetNasCount, jint id, jint c) if (id & ~255) return R(2); counts[id] = c; return 0; }
G(GetNasCount, jint id, jobject o) if (id & ~255) return R(2); return PI(o, counts[id]); }
G(NasCountReset) memset(counts, 0, sizeof counts); return 0; }

/* a step of the key chain: the steps in need done, it marks done */
static int step(int need, int done) {
	if ((keys & need) != need) return R(1);
	keys |= done;
	return 0;
}
G(ComputeAKAKeys) return step(0, 1); }
G(CalculateKasme) return step(1, 2); }
G(CalculateNasIntegrityAndEncryptionKeys) return step(3, 4); }
G(CalculateKEnbInitial) return step(3, 8); }
G(CalculateRrcIntegrityAndEncryptionKeys, jint bu, jint lc) return step(15, 16); }
G(CalculateKEnbUpdated, jint svUl, jint ul, jint svDl) return step(15, 32); }
G(PdcpConfigSecurity, jint b) BEARER(b) if (step(63, 0)) return 1; pdcp |= 1u << b; return 0; }
G(PdcpActivateSecurity, jint b, jint algorithm, jint key) BEARER(b) return R(!(pdcp >> b & 1)); }

G(GetRRCMsgID, jint n, jbyteArray a, jobject o)
	int l;
	char *b = jb(e, a, &l);
	return !b || n < 1 || n > l ? R(2) : PI(o, (unsigned char)*b);
}
/* the NAS part of an RRC message of that id into n (its length) or o (a buffer of len) */
static int nas(JNIEnv *e, int id, jbyteArray a, jobject n, jobject o, int len) {
	int l;
	char *b = jb(e, a, &l);
	if (!b || l < 1) return R(2);
	if ((unsigned char)*b != id) return R(3);
	return n ? PI(n, l - 1) : len < l - 1 ? R(2) : bytes(e, o, b + 1, l - 1);
}
G(ExtractNASFromRRC_1Length, jint id, jbyteArray a, jobject n) return n ? nas(e, id, a, n, NULL, 0) : R(2); }
G(ExtractNASFromRRC, jint id, jbyteArray a, jobject o, jint len) return nas(e, id, a, NULL, o, len); }
G(DecodeMsg_1Length, jint id, jbyteArray a, jobject n) return n ? nas(e, id, a, n, NULL, 0) : R(2); }
G(DecodeMsg, jint id, jbyteArray a, jobject o, jint len) return nas(e, id, a, NULL, o, len); }

G(SendMMIandATCommandResponse, jstring at, jint n, jstring r)
	char *a = js(e, at), *s = js(e, r);
	if (!FITS(a, n) || !s) return R(2);
	set(&answers, a, s);
	return 0;
}
G(SendMMIandATCommand, jstring at, jobject n, jboolean test, jobject o, jboolean ok)
	char *a = js(e, at), t[4096];
	item *i = look(&answers, a);
	if (!a || !n || !o) return R(2);
	snprintf(t, sizeof t, "%s%s", i ? i->text : "ERROR", ok ? "\nOK" : "");
	set(&last, a, t);
	return PI(n, strlen(t)) | PS(o, t);
}
G(GetMMIandATCommandResponse, jstring at, jobject n, jobject o)
	item *i = look(&last, js(e, at));
	return i ? PI(n, strlen(i->text)) | PS(o, i->text) : R(3);
}

#define TX(p, c) if (p < 0 || p > 3 || c < 0 || c > 1) return R(2);
G(TxPower_1Set, jint p, jdouble w, jint c) TX(p, c) power[c][p] = w; return 0; }
G(TxPower_1Get, jint p, jobject o, jint c) TX(p, c) return PD(o, power[c][p]); }
G(Tx_1PowerStepUpdate, jint s, jint c)
	TX(0, c)
	for (int p = 0; !(s & ~1) && p < 4; p++) power[c][p] += s ? -1 : 1;
	return s & ~1 ? R(2) : 0;
}
G(LogMessage, jint pid, jint tid, jint sb, jint status, jstring m)
	char *s = js(e, m);
	fprintf(stderr, "%d %d %d %d %s\n", pid, tid, sb, status, s ? s : "");
	return 0;
}
